/*
 * Shows one of two list views in the fragment_wordsbook layout, chosen by the observable showWay
 * value of a WordsBookFragment presenter. setPresenter sets a flag and requests a rebind.
 * executeBindings observes the presenter's showWay in slot 0 and sets the visibility of both
 * lists, and later showWay changes come back through onFieldChange to flag another pass. The
 * no-words layout is only exposed by id and is never touched by the bindings.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dalvelix.pyrus.R;

public class FragmentWordsbookBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the no-words layout is found by id, in slot 3; the two lists and the root are found
        // without id entries and have their tags cleared.
        sViewsWithIds.put(R.id.no_words_layout, 3);
    }
    public final android.widget.ListView listViewZero;
    public final android.widget.ListView listViewOne;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout noWordsLayout;
    /**
     * Null is allowed: showWay is then absent, reads as 0, and the first list is shown.
     */
    private com.dalvelix.pyrus.ui.school.WordsBookFragment presenter;

    // bit 0: showWay changed, bit 1: presenter changed, bit 2: invalidate all
    private long dirtyFlags = -1;

    /**
     * Sets bit 1 so the next pass re-reads showWay from the new presenter and registers it.
     */
    public void setPresenter(com.dalvelix.pyrus.ui.school.WordsBookFragment presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Defaults to VISIBLE (0), but the value is only applied when the 0x7 mask matches, and
        // then it has been computed.
        int listViewZeroVisibility = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dalvelix.pyrus.ui.school.WordsBookFragment presenter = this.presenter;
        android.databinding.ObservableInt presenterShowWay = null;
        int listViewOneVisibility;

        // 0x7 is any of the three change bits; since every change affects both lists, one mask
        // covers everything.
        if ((dirtyFlags & 0x7L) != 0) {
            if (presenter != null) {
                presenterShowWay = presenter.showWay;
            }
            // Slot 0 now observes the current presenter's showWay, so later changes call
            // onChangePresenterShowWay.
            updateRegistration(0, presenterShowWay);

            int presenterStateGet = 0;
            if (presenterShowWay != null) {
                presenterStateGet = presenterShowWay.get();
            }
            // Example: showWay 0 shows listViewZero and hides listViewOne, and showWay 1 does the
            // reverse. Any other value, such as 2, hides both lists.
            boolean presenterStateIsZero = (presenterStateGet) == (0);
            boolean presenterStateIsOne = (presenterStateGet) == (1);
            if((dirtyFlags & 0x7L) != 0) {
                if(presenterStateIsZero) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(presenterStateIsOne) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // each list is shown only for its own show way
            listViewOneVisibility = ((presenterStateIsOne) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            listViewZeroVisibility = ((presenterStateIsZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        } else {
            listViewOneVisibility = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both visibilities are always written together, so neither list can be left showing
            // after a switch.
            this.listViewZero.setVisibility(listViewZeroVisibility);
            this.listViewOne.setVisibility(listViewOneVisibility);
        }
    }
    public static FragmentWordsbookBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_wordsbook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWordsbookBinding(bindingComponent, view);
    }
    public FragmentWordsbookBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for showWay.
        super(bindingComponent, root, 1);
        // Four slots: root, the two lists and the no-words layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.listViewZero = (android.widget.ListView) bindings[1];
        this.listViewZero.setTag(null);
        this.listViewOne = (android.widget.ListView) bindings[2];
        this.listViewOne.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noWordsLayout = (android.widget.LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 matches the 0x7 mask, so the next pass recomputes both visibilities.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 4 takes a WordsBookFragment, and another type throws ClassCastException. Other
            // ids are refused with false.
            case 4:
                setPresenter((com.dalvelix.pyrus.ui.school.WordsBookFragment) variable);
                variableSet= true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterShowWay((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterShowWay(android.databinding.ObservableInt PresenterShowWay, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole ObservableInt changed; it sets bit 0 so a pass recomputes
            // the visibilities.
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
}
