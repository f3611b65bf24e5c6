/*
 * Binds the recall screen to a RecallActivity, showing five observable values from it and routing
 * clicks to its onZMClick. The constructor finds sixteen views, ten by layout tag and six by
 * resource id, and invalidateAll queues a full bind. Each observable change sets its own bit
 * through onFieldChange, and executeBindings rereads only the affected fields. translation goes to
 * wordText, lemma to titleText and phonetic to subtitleText, while doneCount and totalCount drive
 * both the progress bar and two counter texts. Replacing the activity rereads all five fields and
 * re-points the shared click listener.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.RecallActivity;
import com.dalvelix.pyrus.ui.view.PageControl;

public class ActivityRecallBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to binding slots 10 to 15 for views without a binding tag; these six are
     * the only fields whose tags the constructor leaves alone.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout rootLayout;
    public final RelativeLayout detailLayout;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout lemmaLayout;
    private final TextView progressText;
    private final TextView maxText;
    public final android.widget.ImageView paphModeIcon;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView titleText;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView subtitleText;
    public final ProgressBar progressBar;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView actionButtonA;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout relativeContainer;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView wordText;
    public final android.support.v4.view.ViewPager viewPager;
    public final PageControl pageControl;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMImageView voiceIcon;
    public final com.dalvelix.pyrus.ui.view.ZMView.ZMTextView actionButtonB;
    // listeners
    private RecallClickListener mClickListener;

    private RecallActivity mActivity;

    static {
        sViewsWithIds.put(R.id.lemma_layout, 10);
        sViewsWithIds.put(R.id.voice_play_icon, 11);
        sViewsWithIds.put(R.id.paph_mode1_4_hand, 12);
        sViewsWithIds.put(R.id.detail_layout, 13);
        sViewsWithIds.put(R.id.viewpager, 14);
        sViewsWithIds.put(R.id.viewpager_dots, 15);
    }
    /**
     * Pending-work bits: 0x1 translation, 0x2 doneCount, 0x4 lemma, 0x8 totalCount, 0x10 phonetic,
     * 0x20 activity replaced, 0x40 full refresh.
     */
    private long mDirtyFlags = -1;

    public ActivityRecallBinding(DataBindingComponent bindingComponent, View root) {
        // There are five observable slots, ids 0 to 4, one per field read in executeBindings, in
        // the same order as bits 0x1 through 0x10.
        super(bindingComponent, root, 5);
        // There are sixteen slots: 0 to 9 are found by tag, and 10 to 15 through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.rootLayout = (com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailLayout = (RelativeLayout) bindings[13];
        this.lemmaLayout = (com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout) bindings[10];
        this.progressText = (TextView) bindings[8];
        this.progressText.setTag(null);
        this.maxText = (TextView) bindings[9];
        this.maxText.setTag(null);
        this.paphModeIcon = (android.widget.ImageView) bindings[12];
        this.titleText = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.actionButtonA = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[5];
        this.actionButtonA.setTag(null);
        this.relativeContainer = (com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout) bindings[4];
        this.relativeContainer.setTag(null);
        this.wordText = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[3];
        this.wordText.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[14];
        this.pageControl = (PageControl) bindings[15];
        this.voiceIcon = (com.dalvelix.pyrus.ui.view.ZMView.ZMImageView) bindings[11];
        this.actionButtonB = (com.dalvelix.pyrus.ui.view.ZMView.ZMTextView) bindings[6];
        this.actionButtonB.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full refresh has its own bit, 0x40, and every mask in executeBindings includes it,
            // so all views are written.
            mDirtyFlags = 0x40L;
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
            setActivity((RecallActivity) variable);
        }
            break;
        default: {
            variableSet = false;
        }
            break;
        }
        return variableSet;
    }

    public void setActivity(RecallActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // 0x20 is in every mask (0x61, 0x62, 0x64, 0x68, 0x70 and 0x60), so a new activity
            // rereads all five fields and rebuilds the listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by slot to the handler that sets that field's bit; an
        // unknown slot returns false and schedules nothing.
        switch (localFieldId) {
        case 0:
            return onWordChanged((ObservableField<String>) object, fieldId);
        case 1:
            return onProgressChanged((ObservableInt) object, fieldId);
        case 2:
            return onTitleChanged((ObservableField<String>) object, fieldId);
        case 3:
            return onMaxChanged((ObservableInt) object, fieldId);
        case 4:
            return onSubtitleChanged((ObservableField<String>) object, fieldId);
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

    /**
     * The ObservableInt handlers work like the string ones: only fieldId 0 sets the bit (0x2 for
     * doneCount, 0x8 for totalCount) and returns true.
     */
    private boolean onProgressChanged(ObservableInt field1, int fieldId) {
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

    private boolean onTitleChanged(ObservableField<String> field2, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        }
        return false;
    }

    private boolean onMaxChanged(ObservableInt field3, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> field4, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; bits set while binding stay for the next pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> word = null;
        android.databinding.ObservableInt progress = null;
        android.databinding.ObservableField<String> title = null;
        java.lang.String maxConcatActivityTitle = null;
        int maxGet = 0;
        int progressGet = 0;
        java.lang.String wordGet = null;
        android.databinding.ObservableInt max = null;
        java.lang.String progressConcatActivityMax = null;
        java.lang.String subtitleGet = null;
        RecallClickListener activityClick = null;
        RecallActivity activity = mActivity;
        android.databinding.ObservableField<String> subtitle = null;
        java.lang.String titleGet = null;

        // 0x7f is the union of all seven bits, so the read phase is skipped entirely when nothing
        // is pending.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                if (activity != null) {
                    // read activity.translation
                    word = activity.translation;
                }
                // Moves the slot 0 observer to the current translation field, or drops it when the
                // activity or field is null.
                updateRegistration(0, word);

                if (word != null) {
                    // read activity.translation.get()
                    wordGet = word.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (activity != null) {
                    // read activity.doneCount
                    progress = activity.doneCount;
                }
                updateRegistration(1, progress);

                // A missing activity or null doneCount leaves progressGet at 0, so the counter
                // text reads "0" and the bar gets 0.
                if (progress != null) {
                    // read activity.doneCount.get()
                    progressGet = progress.get();
                }
            // read (""+activity.doneCount.get())
            progressConcatActivityMax = progressGet + "";
          }
            if ((dirtyFlags & 0x64L) != 0) {

                if (activity != null) {
                    // read activity.lemma
                    title = activity.lemma;
                }
                updateRegistration(2, title);

                if (title != null) {
                    // read activity.lemma.get()
                    titleGet = title.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (activity != null) {
                    // read activity.totalCount
                    max = activity.totalCount;
                }
                updateRegistration(3, max);

                // Worked case: totalCount 20 and doneCount 7 give progressText "7" and maxText
                // "/20", and the bar gets progress 7 and max 20. A null totalCount yields "/0" and
                // max 0.
                if (max != null) {
                    // read activity.totalCount.get()
                    maxGet = max.get();
                }
            // read ("/"+activity.totalCount.get())
            maxConcatActivityTitle = "/" + maxGet;
          }
            // The listener depends only on the activity, so only the activity and full-refresh
            // bits (0x60) rebuild it.
            if ((dirtyFlags & 0x60L) != 0) {

                if (activity != null) {
                    // read (activity::onZMClick)
                    if (mClickListener == null) {
                        // The listener is created once and reused; with a null activity,
                        // activityClick stays null and the three listeners below are cleared.
                        mClickListener = new RecallClickListener();
                    }
                    activityClick = mClickListener.withActivity(activity);
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (activity != null) {
                    // read activity.phonetic
                    subtitle = activity.phonetic;
                }
                updateRegistration(4, subtitle);

                if (subtitle != null) {
                    // read activity.phonetic.get()
                    subtitleGet = subtitle.get();
                }
            }
        }
        // In the write phase, each view is updated only when a bit in its mask was pending.
        // Progress and max each set both a counter text and the progress bar.
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.progressText, progressConcatActivityMax);
            this.progressBar.setProgress(progressGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.maxText, maxConcatActivityTitle);
            this.progressBar.setMax(maxGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleGet);
        }
        // actionButtonA, relativeContainer and actionButtonB share one listener instance.
        if ((dirtyFlags & 0x60L) != 0) {
            this.actionButtonA.setOnClickListener(activityClick);
            this.relativeContainer.setOnClickListener(activityClick);
            this.actionButtonB.setOnClickListener(activityClick);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.wordText, wordGet);
        }
    }

    public static ActivityRecallBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag, otherwise binding throws before any view is
        // read.
        if (!"layout/activity_recall_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRecallBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class RecallClickListener implements android.view.View.OnClickListener {
        private RecallActivity value;

        public RecallClickListener withActivity(RecallActivity value) {
            this.value = value;
            // Null in gives null out, so passing the result to setOnClickListener clears the
            // listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the activity last set through withActivity.
            this.value.onZMClick(arg0);
        }
    }
}
