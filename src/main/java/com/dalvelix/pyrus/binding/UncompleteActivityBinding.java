/*
 * Wraps the inflated activity_uncomplete layout so callers can reach its root LinearLayout and its
 * ListView through fields. The constructor maps the view tree once and then marks the binding
 * dirty. No variable or observable is bound here, so setVariable rejects every id and a rebind
 * only clears the dirty flag.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvelix.pyrus.R;

/**
 * Holds the views of activity_uncomplete: the root and the word list. Nothing is bound to an
 * expression.
 */
public class UncompleteActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the list's view id to index 1 of the array that mapBindings returns. Index 0 is the
     * root, which is why the constructor maps 2 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.listview, 1);
    }
    public final LinearLayout rootLayout;
    public final ListView listview;
    /**
     * The constructor's invalidateAll replaces this initial value with 0x1. hasPendingBindings
     * then reports true until executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1;

    public UncompleteActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listview = (ListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static UncompleteActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's tag, so a view from another layout is
        // never cast into these fields.
        if (!"layout/activity_uncomplete_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UncompleteActivityBinding(bindingComponent, view);
    }
}
