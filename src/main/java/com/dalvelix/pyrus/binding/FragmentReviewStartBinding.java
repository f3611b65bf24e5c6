/*
 * Holds typed references to the level label and the start-review label of the
 * fragment_review_start layout under its LinearLayout root. No expression is bound, so the dirty
 * flag word is the only state that changes. The constructor's invalidateAll sets it,
 * executeBindings resets it to zero, and hasPendingBindings reports the difference. setViewModel
 * keeps a ReviewStartFragment reference and requests no rebind.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dalvelix.pyrus.R;

public class FragmentReviewStartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Two id entries, placed in slots 1 and 2; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.level_tv, 1);
        sViewsWithIds.put(R.id.start_review_tv, 2);
    }
    public final android.widget.TextView levelTv;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView startReviewTv;
    private com.dalvelix.pyrus.ui.review.ReviewStartFragment viewModel;
    /**
     * Starts at -1 so a newly built binding reports pending work.
     */
    private long dirtyFlags = -1;

    public void setViewModel(com.dalvelix.pyrus.ui.review.ReviewStartFragment viewModel) {
        this.viewModel = viewModel;
    }

    // no bound expressions; only clears the pending flags
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and reset under the lock shared with invalidateAll so that concurrent calls see
            // a consistent value.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 4 takes a ReviewStartFragment, and any other type throws ClassCastException;
            // every other id returns false.
            case 4:
                setViewModel((com.dalvelix.pyrus.ui.review.ReviewStartFragment) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static FragmentReviewStartBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root that does not carry the fragment_review_start tag is rejected with a
        // RuntimeException.
        if (!"layout/fragment_review_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReviewStartBinding(bindingComponent, view);
    }
    public FragmentReviewStartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root, level label and start-review label.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.levelTv = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startReviewTv = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Starts the binding in the pending state and schedules the first pass.
        invalidateAll();
    }

}
