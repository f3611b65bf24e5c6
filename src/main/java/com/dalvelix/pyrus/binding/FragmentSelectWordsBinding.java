/*
 * Binds a SelectWordsFragment item to the sticky-header row of the fragment_select_words layout.
 * It sets the unit text, the expand/furl arrow and the click handler on the word container, and
 * exposes the list view. Each source of change sets its own bit in dirtyFlags: setItem, the two
 * observer callbacks reached through onFieldChange, and invalidateAll. executeBindings reads and
 * clears the bits under the lock, re-registers observers on the item's current expand and unit
 * fields, and touches only the views whose masks match. Clicks go through one reused
 * ItemClickListener that forwards to the item's onZMClick.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.dalvelix.pyrus.R;

public class FragmentSelectWordsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the list view is found by id, in slot 4; slots 0 to 3 hold the bound views, whose
        // tags are cleared in the constructor.
        sViewsWithIds.put(R.id.listview, 4);
    }
    public final android.widget.ListView listView;
    private final android.widget.LinearLayout headerLayout;
    /**
     * Shows the header's unit string, refreshed whenever the unit field or the item changes.
     */
    private final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView unitTextView;
    private final android.widget.ImageView expandImage;
    public final android.widget.LinearLayout wordContainer;
    /**
     * Current item; null is allowed and leaves the unit text null, the arrow empty and the
     * container without a click handler.
     */
    private com.dalvelix.pyrus.ui.school.SelectWordsFragment item;
    /**
     * Created lazily on the first pass that has an item, then retargeted with each new item.
     */
    private FragmentSelectWordsBinding.ItemClickListener clickListener;

    // bit 0: expand changed, bit 1: unit changed, bit 2: item changed, bit 3: invalidate all
    private long dirtyFlags = -1;

    /**
     * Marks bit 2 (0x4), which falls inside all three view masks, so the next pass refreshes the
     * text, the arrow and the click handler.
     */
    public void setItem(com.dalvelix.pyrus.ui.school.SelectWordsFragment item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.dalvelix.pyrus.ui.school.SelectWordsFragment item = this.item;
        com.dalvelix.pyrus.bean.WordBean itemStickyHeader = null;
        FragmentSelectWordsBinding.ItemClickListener itemClickListener;
        java.lang.String itemStickyHeaderUnitGet;
        android.graphics.drawable.Drawable expandDrawable;

        // 0xf is any of the four change bits; when none is set, every computed value stays null
        // and the three view updates below are skipped.
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xc is item or invalidate-all. An expand or unit change alone keeps the
            // existing click handler.
            if ((dirtyFlags & 0xcL) != 0 && item != null) {
                // the listener instance is created once and reused for every item
                if (this.clickListener == null) {
                    this.clickListener = new FragmentSelectWordsBinding.ItemClickListener();
                }
                itemClickListener = this.clickListener.setItem(item);
            } else {
                itemClickListener = null;
            }
            // Reads the current header each pass, so a new item brings its own expand and unit
            // fields.
            if (item != null) {
                itemStickyHeader = item.stickyHeader;
            }
            // Mask 0xd covers expand, item and invalidate-all; it decides whether the arrow image
            // is recomputed.
            if ((dirtyFlags & 0xdL) != 0) {
                android.databinding.ObservableBoolean itemStickyHeaderExpand = null;
                if (itemStickyHeader != null) {
                    itemStickyHeaderExpand = itemStickyHeader.expand;
                }
                // Slot 0 now listens to the current expand field, so a later change to it returns
                // through onFieldChange with local id 0 and sets bit 0.
                updateRegistration(0, itemStickyHeaderExpand);
                // Without a header or expand field the value defaults to false, which selects
                // R.drawable.expand.
                boolean itemStickyHeaderExpandGet = false;
                if (itemStickyHeaderExpand != null) {
                    itemStickyHeaderExpandGet = itemStickyHeaderExpand.get();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    if (itemStickyHeaderExpandGet) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // true selects R.drawable.furl and false selects R.drawable.expand.
                expandDrawable = itemStickyHeaderExpandGet
                        ? getDrawableFromResource(this.expandImage, R.drawable.furl)
                        : getDrawableFromResource(this.expandImage, R.drawable.expand);
            } else {
                expandDrawable = null;
            }
            // Mask 0xe covers unit, item and invalidate-all. Example: when only the unit field
            // fires, flags are 0x2, so 0xe matches while 0xd and 0xc do not, and only the text
            // view is written.
            if ((dirtyFlags & 0xeL) != 0) {
                android.databinding.ObservableField<java.lang.String> itemStickyHeaderUnit = null;
                if (itemStickyHeader != null) {
                    itemStickyHeaderUnit = itemStickyHeader.unit;
                }
                // Slot 1 follows the current unit field, so a change to it sets bit 1 through
                // onChangeItemStickyHeaderUnit.
                updateRegistration(1, itemStickyHeaderUnit);
                if (itemStickyHeaderUnit != null) {
                    itemStickyHeaderUnitGet = itemStickyHeaderUnit.get();
                } else {
                    itemStickyHeaderUnitGet = null;
                }
            } else {
                itemStickyHeaderUnitGet = null;
            }
        } else {
            itemStickyHeaderUnitGet = null;
            itemClickListener = null;
            expandDrawable = null;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.unitTextView, itemStickyHeaderUnitGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.expandImage, expandDrawable);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null listener clears click handling on the container.
            this.wordContainer.setOnClickListener(itemClickListener);
        }
    }
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.dalvelix.pyrus.ui.school.SelectWordsFragment item;

        /**
         * Returns null when given null so the container ends up with no listener instead of one
         * pointing at nothing.
         */
        public ItemClickListener setItem(com.dalvelix.pyrus.ui.school.SelectWordsFragment item) {
            this.item = item;
            return this.item == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the item that was last passed to setItem.
            this.item.onZMClick(view);
        }
    }
    public static FragmentSelectWordsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_select_words_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSelectWordsBinding(bindingComponent, view);
    }
    public FragmentSelectWordsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: 0 for the expand flag and 1 for the unit field.
        super(bindingComponent, root, 2);
        // Five slots: root header layout 0, word container 1, unit text 2, arrow image 3 and the
        // list view 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listView = (android.widget.ListView) bindings[4];
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.unitTextView = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[2];
        this.unitTextView.setTag(null);
        this.expandImage = (android.widget.ImageView) bindings[3];
        this.expandImage.setTag(null);
        this.wordContainer = (android.widget.LinearLayout) bindings[1];
        this.wordContainer.setTag(null);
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
            // Bit 3 alone matches all masks (0xc, 0xd, 0xe), forcing every bound view to refresh.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 4:
                setItem((com.dalvelix.pyrus.ui.school.SelectWordsFragment) variable);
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
                // Local id 0 is the slot that executeBindings gives the expand field.
                return onChangeItemStickyHeaderExpand((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemStickyHeaderUnit((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemStickyHeaderExpand(android.databinding.ObservableBoolean ItemStickyHeaderExpand, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole observable as changed; any other id is ignored and
            // returns false.
            case 0 :
                synchronized(this) {
                    // Sets bit 0 so the next pass redraws only the arrow.
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeItemStickyHeaderUnit(android.databinding.ObservableField<java.lang.String> ItemStickyHeaderUnit, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Sets bit 1 so the next pass rewrites only the unit text.
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
}
