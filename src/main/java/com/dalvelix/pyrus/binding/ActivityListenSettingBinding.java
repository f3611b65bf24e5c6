/*
 * Binds the listen-setting screen's views to a ListenSettingActivity. The constructor looks up
 * five tagged views. Each later change sets a bit in mDirtyFlags, and executeBindings applies the
 * pending bits. The activity's repeatText and intervalText observable strings feed titleText and
 * subtitleText. One reusable click listener forwards clicks on lyricLayout and footerLayout to the
 * activity's onZMClick. Setting the activity marks all three outputs dirty, while a change in
 * either observable marks only its own text.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.ui.activity.ListenSettingActivity;

public class ActivityListenSettingBinding extends ViewDataBinding {
    /**
     * There are no included layouts and no id-only views, so mapBindings finds every view through
     * its layout tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout lyricLayout;
    private final LinearLayout headerLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    public final LinearLayout footerLayout;
    // listeners
    private ListenSettingClickListener mClickListener;

    private ListenSettingActivity mActivity;
    /**
     * Bits of pending work: 0x1 repeatText changed, 0x2 intervalText changed, 0x4 activity
     * replaced, 0x8 full refresh. The starting value of -1 has every bit set until invalidateAll
     * in the constructor narrows it to 0x8.
     */
    private long mDirtyFlags = -1;

    public ActivityListenSettingBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable slots, ids 0 and 1, which updateRegistration fills and
        // onFieldChange dispatches on.
        super(bindingComponent, root, 2);
        // Collects five tagged views into slots 0 to 4; each tag is cleared right after its view
        // is taken.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lyricLayout = (LinearLayout) bindings[1];
        this.lyricLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);
        this.footerLayout = (LinearLayout) bindings[3];
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Queues a first full bind. If no activity is set by the time it runs, both texts become
        // null and both click listeners are cleared.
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
            // Any set bit, including the full-refresh bit, counts as pending until executeBindings
            // clears the flags.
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
        // Only variable id 1 is accepted, and the cast throws ClassCastException for a
        // non-ListenSettingActivity value; any other id returns false and changes nothing.
        case 1: {
            setActivity((ListenSettingActivity) variable);
        }
            break;
        default: {
            variableSet = false;
        }
            break;
        }
        return variableSet;
    }

    public void setActivity(ListenSettingActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // Every mask in executeBindings (0xd, 0xe, 0xc) includes 0x4, so a new activity
            // rereads both texts and re-points the listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            // Slot 0 is repeatText and slot 1 is intervalText, as registered in executeBindings.
            // Each handler sets its bit and returns true only for fieldId 0, and returning true
            // makes the base class schedule a rebind.
            return onTitleChanged((ObservableField<String>) object, fieldId);
        case 1:
            return onSubtitleChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> field0, int fieldId) {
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

    private boolean onSubtitleChanged(ObservableField<String> field1, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means changes arriving mid-bind set fresh bits
            // for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> title = null;
        android.databinding.ObservableField<String> subtitle = null;
        ListenSettingClickListener activityClick = null;
        java.lang.String subtitleGet = null;
        ListenSettingActivity activity = mActivity;
        java.lang.String titleGet = null;

        // Worked case: when only intervalText changes, flags are 0x2. Then 0x2 & 0xd is 0, so the
        // title is skipped; 0x2 & 0xe is nonzero, so the subtitle is reread; and 0x2 & 0xc is 0,
        // so the listeners stay as they are.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (activity != null) {
                    // read activity.repeatText
                    title = activity.repeatText;
                }
                // Moves the slot 0 observer onto the current activity's field; a null field just
                // drops the registration.
                updateRegistration(0, title);

                if (title != null) {
                    // read activity.repeatText.get()
                    titleGet = title.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (activity != null) {
                    // read activity.intervalText
                    subtitle = activity.intervalText;
                }
                updateRegistration(1, subtitle);

                if (subtitle != null) {
                    // read activity.intervalText.get()
                    subtitleGet = subtitle.get();
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                if (activity != null) {
                    // read (activity::onZMClick)
                    if (mClickListener == null) {
                        // The listener is created once and reused, with each new activity swapped
                        // in through withActivity.
                        mClickListener = new ListenSettingClickListener();
                    }
                    activityClick = mClickListener.withActivity(activity);
                }
            }
        }
        // Views are written only for bits that were pending, using the values read above.
        if ((dirtyFlags & 0xcL) != 0) {
            this.lyricLayout.setOnClickListener(activityClick);
            this.footerLayout.setOnClickListener(activityClick);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
    }

    public static ActivityListenSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other tag, including null, throws
        // before any view is touched.
        if (!"layout/activity_listen_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityListenSettingBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class ListenSettingClickListener implements android.view.View.OnClickListener {
        private ListenSettingActivity value;

        public ListenSettingClickListener withActivity(ListenSettingActivity value) {
            this.value = value;
            // Returning null for a null activity lets the result go straight to setOnClickListener
            // to clear it.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the activity most recently given to withActivity.
            this.value.onZMClick(arg0);
        }
    }
}
