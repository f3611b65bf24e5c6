/*
 * Data binding for the invite-code screen that maps the layout's 13 view slots, the root
 * ScrollView plus twelve id-tagged views, into fields once in the constructor. It stores an
 * InviteCodeActivity variable, but executeBindings only clears the dirty flags and writes nothing
 * to the views, and onFieldChange handles no observables. The class therefore serves as typed
 * access to the views. bind checks the root's layout tag before building an instance.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.InviteCodeActivity;

public class ActivityInviteCodeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to the slot the constructor reads from the bindings array; slot 0 is the
        // root, which needs no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invite_info_layout, 1);
        sViewsWithIds.put(R.id.invite_detail_layout, 2);
        sViewsWithIds.put(R.id.invite_detail_tv, 3);
        sViewsWithIds.put(R.id.indicator_img, 4);
        sViewsWithIds.put(R.id.invite_code_tv, 5);
        sViewsWithIds.put(R.id.share_qq_img, 6);
        sViewsWithIds.put(R.id.share_qq_zone_img, 7);
        sViewsWithIds.put(R.id.type_in_layout, 8);
        sViewsWithIds.put(R.id.invite_status_tv, 9);
        sViewsWithIds.put(R.id.invite_action_layout, 10);
        sViewsWithIds.put(R.id.invite_code_et, 11);
        sViewsWithIds.put(R.id.invite_action_tv, 12);
    }

    public final ImageView indicatorImg;
    public final LinearLayout inviteActionLayout;
    public final TextView inviteActionTv;
    public final EditText inviteCodeEt;
    public final TextView inviteCodeTv;
    public final LinearLayout inviteDetailLayout;
    public final TextView inviteDetailTv;
    public final LinearLayout inviteInfoLayout;
    public final TextView inviteStatusTv;
    private final ScrollView rootScroll;
    public final ImageView shareQqImg;
    public final ImageView shareQqZoneImg;
    public final LinearLayout typeInLayout;
    private InviteCodeActivity activity;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true before the first pass; the
     * constructor narrows it to 0x2 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityInviteCodeBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed here means the binding tracks no observable fields.
        super(bindingComponent, root, 0);
        // 13 slots: slot 0 for the root and slots 1 to 12 as listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.indicatorImg = (ImageView) bindings[4];
        this.inviteActionLayout = (LinearLayout) bindings[10];
        this.inviteActionTv = (TextView) bindings[12];
        this.inviteCodeEt = (EditText) bindings[11];
        this.inviteCodeTv = (TextView) bindings[5];
        this.inviteDetailLayout = (LinearLayout) bindings[2];
        this.inviteDetailTv = (TextView) bindings[3];
        this.inviteInfoLayout = (LinearLayout) bindings[1];
        this.inviteStatusTv = (TextView) bindings[9];
        this.rootScroll = (ScrollView) bindings[0];
        // The root's tag is cleared once it has been mapped; setRootTag below then links this
        // binding to the root view.
        this.rootScroll.setTag(null);
        this.shareQqImg = (ImageView) bindings[6];
        this.shareQqZoneImg = (ImageView) bindings[7];
        this.typeInLayout = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag this class sets; any nonzero value counts as a pending rebind.
            mDirtyFlags = 0x2;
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
            // Variable id 1 is the activity; any other id returns false and changes nothing.
            case 1:
                setActivity((com.dalvelix.pyrus.ui.activity.InviteCodeActivity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the activity without setting a dirty flag or requesting a rebind, because
     * executeBindings never reads it.
     */
    public void setActivity(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so every change is reported as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags under the lock makes hasPendingBindings false until
            // the next invalidateAll; the copied flags are not used further.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityInviteCodeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout by comparing the root's tag; a missing tag
        // also fails and throws.
        if (!"layout/activity_invite_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInviteCodeBinding(bindingComponent, view);
    }
}
