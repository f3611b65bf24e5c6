/*
 * Holds direct references to the views of the fragment_paphfinish layout and keeps a view-model
 * reference, but binds no expressions to those views. The static id table tells mapBindings which
 * array slot each view id lands in. The constructor casts each slot to its field, tags the root
 * and calls invalidateAll, which makes the pending flags nonzero and requests a rebind.
 * executeBindings only consumes those flags, so hasPendingBindings turns false after the first
 * pass and stays false until invalidateAll runs again. setViewModel stores its argument without
 * setting a flag or requesting a rebind.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dalvelix.pyrus.R;

public class FragmentPaphfinishBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings has nothing to resolve from other layout
     * files.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is not listed here
     * and holds the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.score_tv, 1);
        sViewsWithIds.put(R.id.words_count_tv, 2);
        sViewsWithIds.put(R.id.words_count_name_tv, 3);
        sViewsWithIds.put(R.id.continue_time_tv, 4);
        sViewsWithIds.put(R.id.continue_time_name_tv, 5);
        sViewsWithIds.put(R.id.complete_layout, 6);
        sViewsWithIds.put(R.id.motto_english_tv, 7);
        sViewsWithIds.put(R.id.motto_chinese_tv, 8);
        sViewsWithIds.put(R.id.login_layout, 9);
        sViewsWithIds.put(R.id.login_tv, 10);
        sViewsWithIds.put(R.id.cancel_tv, 11);
    }
    public final android.widget.TextView cancelTv;
    public final android.widget.LinearLayout completeLayout;
    public final android.widget.TextView continueTimeNameTv;
    public final com.dalvelix.pyrus.ui.view.RiseNumTextView continueTimeTv;
    public final android.widget.LinearLayout loginLayout;
    public final android.widget.TextView loginTv;
    public final android.widget.TextView mottoChineseTv;
    public final android.widget.TextView mottoEnglishTv;
    public final android.widget.FrameLayout rootLayout;
    public final com.dalvelix.pyrus.ui.view.RiseNumTextView scoreTv;
    public final android.widget.TextView wordsCountNameTv;
    public final com.dalvelix.pyrus.ui.view.RiseNumTextView wordsCountTv;
    private com.dalvelix.pyrus.ui.review.PaphFinishFragment viewModel;
    /**
     * Starts at -1, with every bit set, so the binding reports pending work even before
     * invalidateAll has run.
     */
    private long dirtyFlags = -1;

    public void setViewModel(com.dalvelix.pyrus.ui.review.PaphFinishFragment viewModel) {
        this.viewModel = viewModel;
    }

    // no bound expressions; only clears the pending flags
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and reset under the same lock that invalidateAll and
        // hasPendingBindings take. An invalidation that arrives after the reset leaves a nonzero
        // value for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value would do, since hasPendingBindings only tests for zero and
            // executeBindings reads no single bit.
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
            // Variable id 4 is the only id accepted, and its value is cast to PaphFinishFragment,
            // so an object of another type throws ClassCastException. Any other id returns false
            // and leaves the binding unchanged.
            case 4:
                setViewModel((com.dalvelix.pyrus.ui.review.PaphFinishFragment) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor is given 0 observable slots, so no field registration exists that
        // could call back here.
        return false;
    }

    public static FragmentPaphfinishBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view with another tag or no tag fails with a
        // RuntimeException that shows the tag it found.
        if (!"layout/fragment_paphfinish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPaphfinishBinding(bindingComponent, view);
    }
    public FragmentPaphfinishBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots: the root at index 0 plus the 11 id entries, numbered 1 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.cancelTv = (android.widget.TextView) bindings[11];
        this.completeLayout = (android.widget.LinearLayout) bindings[6];
        this.continueTimeNameTv = (android.widget.TextView) bindings[5];
        this.continueTimeTv = (com.dalvelix.pyrus.ui.view.RiseNumTextView) bindings[4];
        this.loginLayout = (android.widget.LinearLayout) bindings[9];
        this.loginTv = (android.widget.TextView) bindings[10];
        this.mottoChineseTv = (android.widget.TextView) bindings[8];
        this.mottoEnglishTv = (android.widget.TextView) bindings[7];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        this.scoreTv = (com.dalvelix.pyrus.ui.view.RiseNumTextView) bindings[1];
        this.wordsCountNameTv = (android.widget.TextView) bindings[3];
        this.wordsCountTv = (com.dalvelix.pyrus.ui.view.RiseNumTextView) bindings[2];
        setRootTag(root);
        // Flags the new binding as pending and schedules its first pass.
        invalidateAll();
    }

}
