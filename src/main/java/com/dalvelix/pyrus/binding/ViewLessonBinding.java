/*
 * Binds a WordBean's lemma into the text view of the view_lesson layout. setWord stores the bean,
 * sets bit 0 and requests a rebind, and invalidateAll sets bit 1. executeBindings writes the lemma
 * whenever either bit is set. The lemma is read directly from the bean and not observed, so
 * changing it on the same bean only shows after another setWord or invalidateAll.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

public class ViewLessonBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view is looked up by id; the root and the text view are both bound views,
     * found and mapped without id entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView lemmaTextView;
    /**
     * Current word; null leaves the text view empty (null text).
     */
    private com.dalvelix.pyrus.bean.WordBean word;

    // bit 0: word changed, bit 1: invalidate all
    private long dirtyFlags = -1;

    /**
     * Bit 0 is within the 0x3 mask, so the next pass rewrites the lemma.
     */
    public void setWord(com.dalvelix.pyrus.bean.WordBean word) {
        this.word = word;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String wordLemmaGet = null;
        com.dalvelix.pyrus.bean.WordBean word = this.word;

        // With no word the lemma stays null, and the text is set to null instead of keeping the
        // previous word.
        if ((dirtyFlags & 0x3L) != 0 && word != null) {
            wordLemmaGet = word.lemma;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.lemmaTextView, wordLemmaGet);
        }
    }
    public ViewLessonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the lemma text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lemmaTextView = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[1];
        this.lemmaTextView.setTag(null);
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
            // Bit 1 also satisfies the 0x3 mask, forcing the lemma to be written even if setWord
            // was never called.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 7 is the only one accepted; the value must be a WordBean or the cast
            // throws ClassCastException.
            case 7:
                setWord((com.dalvelix.pyrus.bean.WordBean) variable);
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
        // No observable slots are registered, so field changes never trigger a rebind here.
        return false;
    }

    public static ViewLessonBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses a root whose tag is not the view_lesson layout tag, reporting the tag it found.
        if (!"layout/view_lesson_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLessonBinding(bindingComponent, view);
    }
}
