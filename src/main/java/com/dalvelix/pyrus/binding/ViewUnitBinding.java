/*
 * Binds a WordBean and an ObservableBoolean to a layout made of a LinearLayout root, a ZMTextView
 * and an ImageView. The setters and onFieldChange only set bits in dirtyFlags and request a
 * rebind; executeBindings later reads and clears those bits and updates only the views whose
 * inputs changed. Bit 1 tracks word.expand, 2 showDetails, 4 word.unit, 8 a new word and 16 a full
 * refresh. The observables behind bits 1, 2 and 4 are registered under local ids 0, 1 and 2, so
 * their changes come back through onFieldChange.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

public class ViewUnitBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    // Bits mark which bindings need to be re-evaluated.
    private long dirtyFlags = -1L;
    private ObservableBoolean showDetails;
    private final ImageView expandIcon;
    private WordBean word;
    private final LinearLayout rootLayout;
    private final ZMTextView unitView;

    public ViewUnitBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots updateRegistration may use here, matching local
        // ids 0 to 2 handled in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] arrayOfObject = mapBindings(bindingComponent, root, 3,
                includedLayouts, viewsWithIds);
        this.rootLayout = ((LinearLayout) arrayOfObject[0]);
        this.rootLayout.setTag(null);
        this.unitView = ((ZMTextView) arrayOfObject[1]);
        this.unitView.setTag(null);
        this.expandIcon = ((ImageView) arrayOfObject[2]);
        this.expandIcon.setTag(null);
        setRootTag(root);
        // Starts with a full refresh so the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 16 alone satisfies every mask tested in
            // executeBindings, so other pending bits add nothing.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int id, Object variable) {
        // Ids 2 and 7 are the ids the setters pass to notifyPropertyChanged; any other id returns
        // false to tell the caller this layout has no such variable.
        boolean aBoolean = true;
        switch (id) {
            case 2:
                setShowDetails((ObservableBoolean) variable);
                break;
            case 7:
                setWord((WordBean) variable);
                break;
            default:
                aBoolean = false;
        }
        return aBoolean;
    }

    public void setShowDetails(ObservableBoolean showDetails) {
        // Registering under local id 1 before storing the field makes later set() calls on this
        // observable reach onChangeShowDetails.
        updateRegistration(1, showDetails);
        this.showDetails = showDetails;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setWord(WordBean word) {
        // Only the word itself is stored; its expand and unit observables are registered in
        // executeBindings, so they follow whichever word is current when bindings run.
        this.word = word;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        boolean result = false;
        // localFieldId is the slot given to updateRegistration: 0 word.expand, 1 showDetails, 2
        // word.unit; the cast must match what was registered there.
        switch (localFieldId) {
            case 0:
                result = onChangeExpand((ObservableBoolean) object, fieldId);
                break;
            case 1:
                result = onChangeShowDetails((ObservableBoolean) object, fieldId);
                break;
            case 2:
                result = onChangeUnit((ObservableField<String>) object, fieldId);
                break;
        }

        return result;
    }

    private boolean onChangeExpand(ObservableBoolean field, int fieldId) {
        switch (fieldId) {
            // Only property id 0, the whole-observable change, sets the bit; other ids return
            // false and trigger no rebind.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeShowDetails(ObservableBoolean field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeUnit(ObservableField<String> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableBoolean showDetails = this.showDetails;
        WordBean word = this.word;
        int iconVisibility = 0;
        String str = null;
        Drawable drawable = null;
        // 0x12 is showDetails (2) or a full refresh (16); a null showDetails counts as false and
        // hides the icon with GONE.
        if ((dirtyFlags & 0x12L) != 0L) {
            boolean show = false;
            if (showDetails != null) {
                show = showDetails.get();
            }
            if ((dirtyFlags & 0x12L) != 0L) {
                if (show)
                    dirtyFlags |= 0x40L;
                else
                    dirtyFlags |= 0x20L;
            }
            if (show) {
                iconVisibility = View.VISIBLE;
            } else {
                iconVisibility = View.GONE;
            }
        }
        // 0x1d groups expand, unit, word and full refresh; the nested masks then pick which of the
        // two word-derived values to recompute.
        if ((dirtyFlags & 0x1dL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                ObservableBoolean expand = null;
                if (word != null) {
                    expand = word.expand;
                }
                // Re-registered on every pass so slot 0 follows the current word's expand; with a
                // null word it stays null, show is false and the expand drawable is chosen.
                updateRegistration(0, expand);
                boolean show = false;
                if (expand != null) {
                    show = expand.get();
                }
                if ((dirtyFlags & 0x19L) != 0L) {
                    if (show)
                        dirtyFlags |= 0x100L;
                    else
                        dirtyFlags |= 0x80L;
                }
                if (show) {
                    drawable = getDrawableFromResource(this.expandIcon, R.drawable.furl);
                } else {
                    drawable = getDrawableFromResource(this.expandIcon, R.drawable.expand);
                }
            }
            // Example: word.unit.set(...) sets bit 4; 4 & 0x19 is 0 so the drawable is skipped,
            // while 4 & 0x1c is nonzero so only the text is re-read and applied.
            if ((dirtyFlags & 0x1cL) != 0L) {
                ObservableField<String> unit = null;
                if (word != null) {
                    unit = word.unit;
                }
                updateRegistration(2, unit);
                if (unit != null) {
                    str = unit.get();
                }
            }
        }
        // Each view is written only under the same mask that computed its value, so a default left
        // at null or 0 is never applied.
        if ((dirtyFlags & 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(this.unitView, str);
        }
        if ((dirtyFlags & 0x12L) != 0L)
            this.expandIcon.setVisibility(iconVisibility);
        if ((dirtyFlags & 0x19L) != 0L)
            ImageViewBindingAdapter.setImageDrawable(this.expandIcon, drawable);
    }

    public static ViewUnitBinding bind(View view,
                                       DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout before the constructor casts its
        // children.
        if (!"layout/view_unit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new ViewUnitBinding(bindingComponent, view);
    }
}
