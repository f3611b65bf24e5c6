/*
 * Data binding for the listening screen that maps 29 view slots into fields and keeps some of them
 * in step with seven observable fields of a ListenActivity. Each observable is registered under a
 * local slot 0 to 6, and a change to it sets one dirty bit, from 0x1 to 0x40. setActivity sets
 * 0x80 and invalidateAll sets 0x100. executeBindings takes the flags under the lock, recomputes
 * only the values whose masks match, re-registers the observables it reads, and then writes texts,
 * visibilities and a shared click listener. Until setActivity is called the views get only empty
 * or default values.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.ListenActivity;
import com.dalvelix.pyrus.ui.view.ZMView.ZMFrameLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.widget.CollocListView;

public class ActivityListenBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids for views that carry no binding expression; they take slots 17 to 28, after the root
        // in slot 0 and the bound views in slots 1 to 16.
        sViewsWithIds.put(R.id.listen_layout, 17);
        sViewsWithIds.put(R.id.colloc_listview, 18);
        sViewsWithIds.put(R.id.select_layout, 19);
        sViewsWithIds.put(R.id.lemma_tv, 20);
        sViewsWithIds.put(R.id.question_layout, 21);
        sViewsWithIds.put(R.id.choice_item_content_tv0, 22);
        sViewsWithIds.put(R.id.choice_item_content_tv1, 23);
        sViewsWithIds.put(R.id.choice_item_content_tv2, 24);
        sViewsWithIds.put(R.id.choice_item_content_tv3, 25);
        sViewsWithIds.put(R.id.bottom_view, 26);
        sViewsWithIds.put(R.id.cate_layout, 27);
        sViewsWithIds.put(R.id.read_hint, 28);
    }

    public final LinearLayout bottomView;
    public final LinearLayout cateLayout;
    public final ZMRelativeLayout choiceItemLayout0;
    public final ZMRelativeLayout choiceItemLayout1;
    public final ZMRelativeLayout choiceItemLayout2;
    public final ZMRelativeLayout choiceItemLayout3;
    public final ZMTextView choiceItemContentTv0;
    public final ZMTextView choiceItemContentTv1;
    public final ZMTextView choiceItemContentTv2;
    public final ZMTextView choiceItemContentTv3;
    public final CollocListView collocListView;
    public final TextView lemmaTv;
    public final LinearLayout listenLayout;
    public final ImageView playImg;
    public final TextView progressTv;
    public final ImageView backImg;
    public final LinearLayout questionLayout;
    public final TextView readHint;
    public final View dividerStart;
    public final View dividerEnd;
    public final LinearLayout selectLayout;
    public final TextView countTv;
    public final ImageView speakImg;
    public final TextView phoneticTv;
    /**
     * Of the bound views, titleTv shows the activity's lemma, subtitleTv its categoryName,
     * progressTv its meaning, countTv the position counter and phoneticTv the phonetic field.
     */
    private final ZMFrameLayout rootFrame;
    private final TextView titleTv;
    private final TextView subtitleTv;
    private final LinearLayout playingLayout;
    private final LinearLayout pausedLayout;
    /**
     * Read only in executeBindings; replace it through setActivity so that the 0x80 bit is set and
     * a rebind is requested.
     */
    private ListenActivity activity;
    /**
     * Created on the first pass that has an activity and reused on later passes, repointed at the
     * current activity each time.
     */
    private ListenClickListener clickListener;
    // bits 0x1-0x40 mark the observed activity fields, 0x80 the activity itself, 0x100 a full rebind
    private long mDirtyFlags = -1;

    public ActivityListenBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of observable slots, matching local ids 0 to 6 in onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 7);
        // 29 slots: 0 is the root, 1 to 16 are bound views, and 17 to 28 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.bottomView = (LinearLayout) bindings[26];
        this.cateLayout = (LinearLayout) bindings[27];
        this.choiceItemLayout0 = (ZMRelativeLayout) bindings[6];
        // Bound views have their tags cleared once mapped; views looked up only by id keep theirs.
        this.choiceItemLayout0.setTag(null);
        this.choiceItemLayout1 = (ZMRelativeLayout) bindings[7];
        this.choiceItemLayout1.setTag(null);
        this.choiceItemLayout2 = (ZMRelativeLayout) bindings[8];
        this.choiceItemLayout2.setTag(null);
        this.choiceItemLayout3 = (ZMRelativeLayout) bindings[9];
        this.choiceItemLayout3.setTag(null);
        this.choiceItemContentTv0 = (ZMTextView) bindings[22];
        this.choiceItemContentTv1 = (ZMTextView) bindings[23];
        this.choiceItemContentTv2 = (ZMTextView) bindings[24];
        this.choiceItemContentTv3 = (ZMTextView) bindings[25];
        this.collocListView = (CollocListView) bindings[18];
        this.lemmaTv = (TextView) bindings[20];
        this.listenLayout = (LinearLayout) bindings[17];
        this.rootFrame = (ZMFrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleTv = (TextView) bindings[1];
        this.titleTv.setTag(null);
        this.subtitleTv = (TextView) bindings[11];
        this.subtitleTv.setTag(null);
        this.playingLayout = (LinearLayout) bindings[13];
        this.playingLayout.setTag(null);
        this.pausedLayout = (LinearLayout) bindings[15];
        this.pausedLayout.setTag(null);
        this.playImg = (ImageView) bindings[12];
        this.playImg.setTag(null);
        this.progressTv = (TextView) bindings[2];
        this.progressTv.setTag(null);
        this.backImg = (ImageView) bindings[10];
        this.backImg.setTag(null);
        this.questionLayout = (LinearLayout) bindings[21];
        this.readHint = (TextView) bindings[28];
        this.dividerStart = (View) bindings[4];
        this.dividerStart.setTag(null);
        this.dividerEnd = (View) bindings[16];
        this.dividerEnd.setTag(null);
        this.selectLayout = (LinearLayout) bindings[19];
        this.countTv = (TextView) bindings[14];
        this.countTv.setTag(null);
        this.speakImg = (ImageView) bindings[5];
        this.speakImg.setTag(null);
        this.phoneticTv = (TextView) bindings[3];
        this.phoneticTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 alone matches every mask in executeBindings, since each mask includes 0x100,
            // so every value is recomputed and every view written.
            mDirtyFlags = 0x100L;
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
            case 1:
                setActivity((com.dalvelix.pyrus.ui.activity.ListenActivity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(ListenActivity activity) {
        this.activity = activity;
        // 0x80 is also part of every mask, so a new activity refreshes every value and listener;
        // the requestRebind call below then schedules the pass.
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: slot 0 sets bit 0x1, slot 1 sets
        // 0x2, and so on up to slot 6, which sets 0x40; unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onIndexChanged((ObservableInt) object, fieldId);
            case 1:
                return onCountChanged((ObservableInt) object, fieldId);
            case 2:
                return onPhoneticChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onPlayingChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onProgressChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each of these handlers marks its bit only for fieldId 0 and does not read the value;
     * executeBindings reads it later.
     */
    private boolean onIndexChanged(ObservableInt observable, int fieldId) {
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

    private boolean onCountChanged(ObservableInt observable, int fieldId) {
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

    private boolean onPhoneticChanged(ObservableField<String> observable, int fieldId) {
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

    private boolean onTitleChanged(ObservableField<String> observable, int fieldId) {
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

    private boolean onSubtitleChanged(ObservableField<String> observable, int fieldId) {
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

    private boolean onPlayingChanged(ObservableBoolean observable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onProgressChanged(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to zero under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListenActivity activity = this.activity;
        ObservableInt activityTotalCount = null;
        ObservableInt activityCurrentIndex = null;
        String activityTitle;
        int pausedVisibility;
        String activitySubtitle;
        String activityProgress;
        int playingVisibility;
        String activityIndexActivityCountStr;
        ListenClickListener activityOnZMClickAndroidViewViewOnClickListener;
        String activityPhonetic;

        // 0x1ff covers every bit this class sets; when none is set, all values keep their defaults
        // and the guarded writes below are skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Mask 0x183 is the activity, a full rebind, or either of slots 0 and 1, so a change
            // to either counter observable rebuilds the counter text.
            if ((dirtyFlags & 0x183L) != 0) {
                if (activity != null) {
                    activityTotalCount = activity.wordCount;
                    activityCurrentIndex = activity.wordIndex;
                }
                // Slot 0 is registered with wordCount and slot 1 with wordIndex; re-registering on
                // each pass keeps each slot on the observable the activity holds now.
                updateRegistration(0, activityTotalCount);
                updateRegistration(1, activityCurrentIndex);
                int total = activityTotalCount != null ? activityTotalCount.get() : 0;
                int index;
                if (activityCurrentIndex != null) {
                    index = activityCurrentIndex.get();
                } else {
                    index = 0;
                }
                // the index is shown one-based
                index++;
                // With wordIndex 4 and wordCount 20 the text is "5/20"; with no activity both
                // default to 0 and the text is "1/0".
                String activityCountStr = index + "/";
                activityIndexActivityCountStr = activityCountStr + total;
            } else {
                activityIndexActivityCountStr = null;
            }
            // Mask 0x184: slot 2, the activity's phonetic field, feeds phoneticTv.
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<String> phoneticField;
                if (activity != null) {
                    phoneticField = activity.phonetic;
                } else {
                    phoneticField = null;
                }
                updateRegistration(2, phoneticField);
                if (phoneticField != null) {
                    activityPhonetic = phoneticField.get();
                } else {
                    activityPhonetic = null;
                }
            } else {
                activityPhonetic = null;
            }
            // Mask 0x188: slot 3, the activity's lemma field, feeds titleTv.
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField<String> titleField;
                if (activity != null) {
                    titleField = activity.lemma;
                } else {
                    titleField = null;
                }
                updateRegistration(3, titleField);
                if (titleField != null) {
                    activityTitle = titleField.get();
                } else {
                    activityTitle = null;
                }
            } else {
                activityTitle = null;
            }
            // Mask 0x190: slot 4, the activity's categoryName field, feeds subtitleTv.
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<String> subtitleField;
                if (activity != null) {
                    subtitleField = activity.categoryName;
                } else {
                    subtitleField = null;
                }
                updateRegistration(4, subtitleField);
                if (subtitleField != null) {
                    activitySubtitle = subtitleField.get();
                } else {
                    activitySubtitle = null;
                }
            } else {
                activitySubtitle = null;
            }
            // The listener is recomputed only on an activity change or a full rebind, and is built
            // only when an activity exists; otherwise null is written, clearing the click
            // listeners on the views.
            if ((dirtyFlags & 0x180L) != 0 && activity != null) {
                ListenClickListener listener;
                if (clickListener == null) {
                    listener = new ListenClickListener();
                    clickListener = listener;
                } else {
                    listener = clickListener;
                }
                // setActivity returns the same listener here because the activity is not null.
                activityOnZMClickAndroidViewViewOnClickListener = listener.setActivity(activity);
            } else {
                activityOnZMClickAndroidViewViewOnClickListener = null;
            }
            // Mask 0x1a0: slot 5, the activity's repeatMode flag, decides which of the two layouts
            // is shown; a missing flag counts as false.
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableBoolean activityPlaying;
                if (activity != null) {
                    activityPlaying = activity.repeatMode;
                } else {
                    activityPlaying = null;
                }
                updateRegistration(5, activityPlaying);
                boolean playing;
                if (activityPlaying != null) {
                    playing = activityPlaying.get();
                } else {
                    playing = false;
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (playing) {
                        dirtyFlags = 0x400L | dirtyFlags | 0x1000L;
                    } else {
                        dirtyFlags = 0x200L | dirtyFlags | 0x800L;
                    }
                }
                // With repeatMode true the paused layout is VISIBLE and the playing layout GONE;
                // with false the playing layout shows and the paused one is hidden.
                if (playing) {
                    pausedVisibility = View.VISIBLE;
                } else {
                    pausedVisibility = View.GONE;
                }
                playingVisibility = playing ? View.GONE : View.VISIBLE;
            } else {
                // These zero defaults are never written, because the write below uses the same
                // 0x1a0 mask.
                playingVisibility = 0;
                pausedVisibility = 0;
            }
            // Mask 0x1c0: slot 6, the activity's meaning field, feeds progressTv.
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableField<String> progressField;
                if (activity != null) {
                    progressField = activity.meaning;
                } else {
                    progressField = null;
                }
                updateRegistration(6, progressField);
                if (progressField != null) {
                    activityProgress = progressField.get();
                } else {
                    activityProgress = null;
                }
            } else {
                activityProgress = null;
            }
        } else {
            playingVisibility = 0;
            activityIndexActivityCountStr = null;
            activityOnZMClickAndroidViewViewOnClickListener = null;
            activityPhonetic = null;
            activityTitle = null;
            activityProgress = null;
            activitySubtitle = null;
            pausedVisibility = 0;
        }
        // All nine clickable views share one listener, which passes each click to the activity's
        // onZMClick with the clicked view.
        if ((dirtyFlags & 0x180L) != 0) {
            this.choiceItemLayout0.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.choiceItemLayout1.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.choiceItemLayout2.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.choiceItemLayout3.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.playImg.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.backImg.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.dividerStart.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.dividerEnd.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
            this.speakImg.setOnClickListener(activityOnZMClickAndroidViewViewOnClickListener);
        }
        // Each view is written only when its own mask matches, so a change to one observable
        // touches only the view that shows it.
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.titleTv, activityTitle);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleTv, activitySubtitle);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.playingLayout.setVisibility(playingVisibility);
            this.pausedLayout.setVisibility(pausedVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.progressTv, activityProgress);
        }
        // Writes the one-based "index/total" text built under the 0x183 mask.
        if ((dirtyFlags & 0x183L) != 0) {
            TextViewBindingAdapter.setText(this.countTv, activityIndexActivityCountStr);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.phoneticTv, activityPhonetic);
        }
    }

    public static ActivityListenBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_listen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityListenBinding(bindingComponent, view);
    }

    /**
     * Forwards view clicks to the activity; the binding keeps one instance and repoints it
     * whenever the activity or a full rebind is pending.
     */
    public static class ListenClickListener implements android.view.View.OnClickListener {
        private ListenActivity activity;

        public ListenClickListener setActivity(ListenActivity activity) {
            this.activity = activity;
            // Returning null for a null activity lets the caller attach no listener at all.
            return activity == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // The binding attaches this listener only after setActivity with a non-null activity,
            // so activity is set whenever a click can arrive.
            this.activity.onZMClick(view);
        }
    }

}
