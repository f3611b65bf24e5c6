/*
 * Drives the edit bar of activity_wordsbook from two observables: an ObservableBoolean decides
 * whether the bar is shown, and an ObservableInt supplies the selected-word count. Each setter
 * registers its observable at once in a fixed slot (edit mode in slot 0, the count in slot 1),
 * replacing whatever was registered there, then stores it and requests a rebind. A change to a
 * registered observable reaches onFieldChange, which sets that slot's bit, and executeBindings
 * then updates only the view that depends on it. The tab container, the pager and the buttons are
 * exposed unbound for the activity to use.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;

/**
 * Binds activity_wordsbook: the edit bar shows while editMode is true, with the selected-word
 * count. Dirty bits: 0x1 editMode (slot 0), 0x2 wordCount (slot 1), 0x4 and 0x8 the two
 * variables, 0x10 full invalidation.
 */
public class WordsbookActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Index 0 of the mapped array is the root, and these ids take indexes 1 to 7, which is why 8
     * slots are mapped.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_container, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
        sViewsWithIds.put(R.id.edit_layout, 3);
        sViewsWithIds.put(R.id.word_count_tv, 4);
        sViewsWithIds.put(R.id.familiar_set_button, 5);
        sViewsWithIds.put(R.id.listen_img, 6);
        sViewsWithIds.put(R.id.listen_img1, 7);
    }
    private final LinearLayout rootLayout;
    public final ViewGroup tabContainer;
    public final ViewPager viewPager;
    private final View editLayout;
    private final TextView wordCountText;
    public final View familiarSetButton;
    public final View listenImg;
    public final View listenImg1;

    private ObservableBoolean mEditMode;
    private ObservableInt mWordCount;
    private long mDirtyFlags = -1;

    public WordsbookActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, matching the two registrations the setters make.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabContainer = (ViewGroup) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        this.editLayout = (View) bindings[3];
        this.wordCountText = (TextView) bindings[4];
        this.familiarSetButton = (View) bindings[5];
        this.listenImg = (View) bindings[6];
        this.listenImg1 = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        // These ids must match the ones the setters pass to notifyPropertyChanged. Any other id
        // returns false, which tells the caller that this layout has no such variable.
        switch (variableId) {
            case 3:
                setEditMode((ObservableBoolean) variable);
                return true;
            case 6:
                setWordCount((ObservableInt) variable);
                return true;
        }
        return false;
    }

    public void setEditMode(ObservableBoolean editMode) {
        // Passing null unregisters slot 0, and executeBindings then treats edit mode as off.
        updateRegistration(0, editMode);
        this.mEditMode = editMode;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /** Each call may pass another fragment's counter, so the registration follows it. */
    public void setWordCount(ObservableInt wordCount) {
        updateRegistration(1, wordCount);
        this.mWordCount = wordCount;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slots 0 and 1 exist: slot 0 maps to bit 0x1 and slot 1 maps to bit 0x2.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x15 is 0x10 | 0x4 | 0x1: a full invalidation, a new edit-mode object, or a change in
        // its value. A null observable counts as not editing, so the bar is GONE and takes no
        // space.
        if ((dirtyFlags & 0x15L) != 0) {
            boolean editing = mEditMode != null && mEditMode.get();
            editLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
        // 0x1a covers a full invalidation, a new counter, or a change in the counter's value.
        // Example: a counter holding 3 produces 已选3个, and a null counter shows 0.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(wordCountText, "已选" + (mWordCount != null ? mWordCount.get() : 0) + "个");
        }
    }

    public static WordsbookActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws rather than bind a view from another layout.
        if (!"layout/activity_wordsbook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WordsbookActivityBinding(bindingComponent, view);
    }
}
