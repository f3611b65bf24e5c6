/*
 * Holds typed references to the views of the fragment_review_pause layout, including a level
 * label, a score block, a continue label, a no-words label and the zmn image block, so a fragment
 * can reach them without lookups. No expression is bound. The only state is the dirty flag word:
 * the constructor's invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero. setViewModel keeps a ReviewStartFragment reference without
 * requesting a rebind.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dalvelix.pyrus.R;

public class FragmentReviewPauseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Seven id entries fill slots 1 to 7 of the array from mapBindings; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.level_tv, 1);
        sViewsWithIds.put(R.id.score_layout, 2);
        sViewsWithIds.put(R.id.score_tv, 3);
        sViewsWithIds.put(R.id.continueReview_tv, 4);
        sViewsWithIds.put(R.id.no_words_tv, 5);
        sViewsWithIds.put(R.id.zmn_layout, 6);
        sViewsWithIds.put(R.id.zmn_img, 7);
    }
    public final android.widget.TextView continueReviewTv;
    public final android.widget.TextView levelTv;
    public final android.widget.TextView noWordsTv;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout scoreLayout;
    public final com.dalvelix.pyrus.ui.view.RiseNumTextView scoreTv;
    public final android.widget.ImageView zmnImage;
    public final android.widget.LinearLayout zmnLayout;
    private com.dalvelix.pyrus.ui.review.ReviewStartFragment viewModel;
    /**
     * -1 sets every bit, so the binding counts as pending from the moment it is built.
     */
    private long dirtyFlags = -1;

    public void setViewModel(com.dalvelix.pyrus.ui.review.ReviewStartFragment viewModel) {
        this.viewModel = viewModel;
    }

    // no bound expressions; only clears the pending flags
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock keeps an invalidateAll on another thread from being
        // wiped out halfway.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only nonzero matters; no code here tests individual bits.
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
            // Id 4 routes to setViewModel, and the cast fails with ClassCastException for anything
            // but a ReviewStartFragment. Other ids return false.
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
        // No observables are registered (0 slots in the super call), so a field change never asks
        // for a rebind.
        return false;
    }

    public static FragmentReviewPauseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from another layout by comparing the root's tag
        // with this layout's tag.
        if (!"layout/fragment_review_pause_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReviewPauseBinding(bindingComponent, view);
    }
    public FragmentReviewPauseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: index 0 for the root plus ids 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.continueReviewTv = (android.widget.TextView) bindings[4];
        this.levelTv = (android.widget.TextView) bindings[1];
        this.noWordsTv = (android.widget.TextView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the other views are looked up by id and keep their tags.
        this.rootLayout.setTag(null);
        this.scoreLayout = (android.widget.LinearLayout) bindings[2];
        this.scoreTv = (com.dalvelix.pyrus.ui.view.RiseNumTextView) bindings[3];
        this.zmnImage = (android.widget.ImageView) bindings[7];
        this.zmnLayout = (android.widget.LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

}
