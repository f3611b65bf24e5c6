/*
 * Binds the word-selection screen to a SelectWordsActivity. It shows the activity's bookName text
 * and the class-wide selectedCount counter, and four views share one click listener. Changes set
 * bits in mDirtyFlags, and executeBindings rereads only what the pending bits require. Because
 * selectedCount is static, it is read from the class, and only its own change or a full refresh
 * makes it refresh, not a new activity. The counter also controls countIcon, which is hidden for
 * counts of 99 or less.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.SelectWordsActivity;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMViewPager;

public class ActivitySelectWordsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Resource ids for four untagged views, mapped to slots 8 to 11; the constructor does not
     * clear their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView checkText;
    public final TextView curbookText;
    private final FrameLayout frameLayout;
    private final TextView wordCountText;
    public final ZMRelativeLayout completeLayout;
    private final ImageView countIcon;
    private final TextView countText;
    public final ImageView completeIcon;
    public final ZMLinearLayout recordLayout;
    public final RelativeLayout bottomBar;
    public final TextView uncompleteText;
    public final ZMViewPager viewPager;
    // listeners
    private SelectWordsClickListener mClickListener;

    private SelectWordsActivity mActivity;

    static {
        sViewsWithIds.put(R.id.uncomplete_tv, 8);
        sViewsWithIds.put(R.id.check_tv, 9);
        sViewsWithIds.put(R.id.curbook_tv, 10);
        sViewsWithIds.put(R.id.viewpager, 11);
    }
    /**
     * Bits: 0x1 bookName changed, 0x2 selectedCount changed, 0x4 activity replaced, 0x8 full
     * refresh. The values 0x10 and 0x20 appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivitySelectWordsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // There are twelve slots: 0 to 7 come from layout tags, and 8 to 11 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.checkText = (TextView) bindings[9];
        this.curbookText = (TextView) bindings[10];
        this.bottomBar = (RelativeLayout) bindings[7];
        this.bottomBar.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.countIcon = (ImageView) bindings[3];
        this.countIcon.setTag(null);
        this.countText = (TextView) bindings[5];
        this.countText.setTag(null);
        this.wordCountText = (TextView) bindings[6];
        this.wordCountText.setTag(null);
        this.completeLayout = (ZMRelativeLayout) bindings[2];
        this.completeLayout.setTag(null);
        this.completeIcon = (ImageView) bindings[4];
        this.completeIcon.setTag(null);
        this.recordLayout = (ZMLinearLayout) bindings[1];
        this.recordLayout.setTag(null);
        this.uncompleteText = (TextView) bindings[8];
        this.viewPager = (ZMViewPager) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
        case 1: {
            setActivity((SelectWordsActivity) variable);
        }
            break;
        default: {
            variableSet = false;
        }
            break;
        }
        return variableSet;
    }

    public void setActivity(SelectWordsActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // 0x4 is in the bookName mask 0xd and the listener mask 0xc, but not in the count mask
            // 0xa.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // onWordChanged handles slot 0, which executeBindings registers to bookName, and
        // onCountChanged handles slot 1, the static selectedCount. Each handler sets its bit only
        // for fieldId 0.
        switch (localFieldId) {
        case 0:
            return onWordChanged((ObservableField<String>) object, fieldId);
        case 1:
            return onCountChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onWordChanged(ObservableField<String> field0, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        }
        return false;
    }

    private boolean onCountChanged(ObservableInt field1, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        java.lang.String countTextActivitySelectedCountGet = null;
        int countIconVisibility = 0;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so changes arriving during the bind set fresh bits
            // for another pass.
            mDirtyFlags = 0;
        }
        SelectWordsActivity activity = mActivity;
        java.lang.String wordCountTextActivityBookNameGet;
        SelectWordsClickListener activityClick;

        // Entered for bookName, activity or full-refresh bits. The listener branch inside also
        // needs 0xc, so a bookName-only change (0x1) leaves activityClick null, and the listener
        // write below is skipped for the same mask.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.ObservableField activityBookName;
            if (activity != null) {
                // read activity.bookName
                activityBookName = activity.bookName;
            } else {
                activityBookName = null;
            }
            // The concatenation on the next line turns a missing activity or null field into the
            // text "null"; a name "Unit 3" shows as "Unit 3".
            updateRegistration(0, activityBookName);
            // read (""+activity.bookName.get())
            wordCountTextActivityBookNameGet = "" + (activityBookName != null ? (java.lang.String) activityBookName.get() : null);

            if ((dirtyFlags & 0xcL) != 0 && activity != null) {
                // read (activity::onZMClick)
                if (mClickListener == null) {
                    mClickListener = new SelectWordsClickListener();
                }
                // Reuses the single listener instance, re-pointed at the current activity.
                activityClick = mClickListener.withActivity(activity);
            } else {
                activityClick = null;
            }
        } else {
            activityClick = null;
            wordCountTextActivityBookNameGet = null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // read SelectWordsActivity.selectedCount
            android.databinding.ObservableInt count = SelectWordsActivity.selectedCount;
            // Observes the class-wide counter in slot 1; a null field removes the registration,
            // and the count falls back to 0.
            updateRegistration(1, count);
            int countGet;
            if (count != null) {
                // read SelectWordsActivity.selectedCount.get()
                countGet = count.get();
            } else {
                countGet = 0;
            }
            // read (""+SelectWordsActivity.selectedCount.get())
            countTextActivitySelectedCountGet = "" + countGet;
            // Worked values: 150 gives text "150" and keeps visibility at its initial 0, which is
            // View.VISIBLE; 99 or 5 set View.GONE.
            boolean countCompareInt99 = countGet > 99;

            if ((dirtyFlags & 0xaL) != 0) {
                if (countCompareInt99) {
                    // These bits go only into the local dirtyFlags copy; mDirtyFlags is left
                    // unchanged.
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // the icon is only shown for counts above 99
            if (!countCompareInt99) {
                countIconVisibility = View.GONE;
            }
        }
        // The four clickable views all get the same listener, or null when no activity is bound.
        if ((dirtyFlags & 0xcL) != 0) {
            this.bottomBar.setOnClickListener(activityClick);
            this.completeLayout.setOnClickListener(activityClick);
            this.completeIcon.setOnClickListener(activityClick);
            this.recordLayout.setOnClickListener(activityClick);
        }
        // countIcon visibility and countText are written together whenever the counter or a full
        // refresh is pending.
        if ((dirtyFlags & 0xaL) != 0) {
            this.countIcon.setVisibility(countIconVisibility);
            TextViewBindingAdapter.setText(this.countText, countTextActivitySelectedCountGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.wordCountText, wordCountTextActivityBookNameGet);
        }
    }

    public static ActivitySelectWordsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than this exact string, including null, throws before binding.
        if (!"layout/activity_select_words_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySelectWordsBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class SelectWordsClickListener implements android.view.View.OnClickListener {
        private SelectWordsActivity value;

        public SelectWordsClickListener withActivity(SelectWordsActivity value) {
            this.value = value;
            // Null in gives null out, clearing listeners when no activity is bound.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onZMClick(arg0);
        }
    }
}
