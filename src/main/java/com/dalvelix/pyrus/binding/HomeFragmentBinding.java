/*
 * Binds fragment_home by hand. The constructor maps 23 views with mapBindings, keeps typed
 * references and the click targets, then invalidates everything so the first pass binds in full.
 * setFragment and changes to the fragment's two observables set dirty bits and request a rebind.
 * executeBindings takes and clears those bits under the lock, then redoes only the sections whose
 * bits are set. homeState and progressText are registered again on each pass, so the binding
 * follows whichever observables the current fragment holds.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.home.HomeFragment;

/**
 * Binds fragment_home to a HomeFragment: homeState 1 swaps the review panel for the recall panel,
 * progressText is the new-word progress, and every entry's click goes to fragment.onZMClick.
 * Dirty bits: 0x1 homeState (slot 0), 0x2 progressText (slot 1), 0x4 the fragment variable, 0x8
 * full invalidation.
 */
public class HomeFragmentBinding extends ViewDataBinding {

    /**
     * The layout includes no other layouts, so mapBindings gets null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array. Slot 0 is the root, which is found
     * without an id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.mine_avatar, 1);
        sViewsWithIds.put(R.id.env_text, 2);
        sViewsWithIds.put(R.id.home_search, 3);
        sViewsWithIds.put(R.id.notify_img, 4);
        sViewsWithIds.put(R.id.notify_dot, 5);
        sViewsWithIds.put(R.id.sync_img, 6);
        sViewsWithIds.put(R.id.island_layout, 7);
        sViewsWithIds.put(R.id.learn_new_layout, 8);
        sViewsWithIds.put(R.id.learn_new_text, 9);
        sViewsWithIds.put(R.id.progress_text, 10);
        sViewsWithIds.put(R.id.select_words_btn, 11);
        sViewsWithIds.put(R.id.review_panel, 12);
        sViewsWithIds.put(R.id.trans_layout, 13);
        sViewsWithIds.put(R.id.review_icon, 14);
        sViewsWithIds.put(R.id.review_text, 15);
        sViewsWithIds.put(R.id.spell_layout, 16);
        sViewsWithIds.put(R.id.spell_icon, 17);
        sViewsWithIds.put(R.id.spell_text, 18);
        sViewsWithIds.put(R.id.recall_panel, 19);
        sViewsWithIds.put(R.id.recall_layout, 20);
        sViewsWithIds.put(R.id.listen_layout, 21);
        sViewsWithIds.put(R.id.hand_ear_layout, 22);
    }
    /** The views whose clicks go to onZMClick, by slot. */
    private static final int[] CLICK_SLOTS = {1, 3, 4, 6, 8, 11, 13, 16, 20, 21, 22};

    private final LinearLayout rootLayout;
    public final ImageView mineAvatar;
    public final TextView envText;
    public final View notifyDot;
    public final View syncImg;
    public final ViewGroup islandLayout;
    public final TextView learnNewText;
    private final TextView progressTextView;
    public final TextView selectWordsBtn;
    public final View reviewPanel;
    public final ImageView reviewIcon;
    public final TextView reviewText;
    public final ImageView spellIcon;
    public final TextView spellText;
    public final View recallPanel;
    /**
     * Filled in CLICK_SLOTS order by the constructor; executeBindings gives every entry the same
     * listener.
     */
    private final View[] clickViews = new View[CLICK_SLOTS.length];

    private HomeFragment mFragment;
    private FragmentClickListener mClickListener;
    /**
     * Starts with every bit set (-1). The constructor's invalidateAll then narrows it to 0x8.
     */
    private long mDirtyFlags = -1;

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observables this binding can watch: homeState in slot 0 and
        // progressText in slot 1.
        super(bindingComponent, root, 2);
        // 23 slots: the root at 0 plus the 22 ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is no longer needed once the views are mapped; setRootTag below
        // then ties this binding to the root.
        this.rootLayout.setTag(null);
        this.mineAvatar = (ImageView) bindings[1];
        this.envText = (TextView) bindings[2];
        this.notifyDot = (View) bindings[5];
        this.syncImg = (View) bindings[6];
        this.islandLayout = (ViewGroup) bindings[7];
        this.learnNewText = (TextView) bindings[9];
        this.progressTextView = (TextView) bindings[10];
        this.selectWordsBtn = (TextView) bindings[11];
        this.reviewPanel = (View) bindings[12];
        this.reviewIcon = (ImageView) bindings[14];
        this.reviewText = (TextView) bindings[15];
        this.spellIcon = (ImageView) bindings[17];
        this.spellText = (TextView) bindings[18];
        this.recallPanel = (View) bindings[19];
        // Slots 3, 4, 8, 13, 16, 20, 21 and 22 are kept only here, as click targets without a
        // typed field.
        for (int i = 0; i < CLICK_SLOTS.length; i++) {
            clickViews[i] = (View) bindings[CLICK_SLOTS[i]];
        }
        setRootTag(root);
        // 0x8 is in all three masks (0xd, 0xe and 0xc), so the first executeBindings runs every
        // section.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every flag read and write holds this lock. A change that arrives while executeBindings
        // is running sets its bit after the copy and is picked up on the next pass instead of
        // being lost.
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Id 4 is the fragment variable; any other id is declined with false.
        if (variableId == 4) {
            setFragment((HomeFragment) variable);
            return true;
        }
        return false;
    }

    public void setFragment(HomeFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a change to the whole object, in slot 0 or 1 is accepted. The slot
        // becomes the dirty bit: for example, slot 1 gives 1L << 1 = 0x2, the progressText bit.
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
        HomeFragment fragment = mFragment;
        // 0xd is 0x1 (homeState) | 0x4 (new fragment) | 0x8 (full). A change to progressText alone
        // (0x2) skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableInt homeState = fragment == null ? null : fragment.homeState;
            // Registering again moves the listener onto the current fragment's homeState, or drops
            // it when there is no fragment.
            updateRegistration(0, homeState);
            // Only state 1 shows the recall panel; any other value, or no fragment, shows the
            // review panel.
            boolean recall = homeState != null && homeState.get() == 1;
            reviewPanel.setVisibility(recall ? View.GONE : View.VISIBLE);
            recallPanel.setVisibility(recall ? View.VISIBLE : View.GONE);
        }
        // 0xe is 0x2 | 0x4 | 0x8, so a change to homeState alone (0x1) leaves the text as it is.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> progressText = fragment == null ? null : fragment.progressText;
            updateRegistration(1, progressText);
            // With no fragment or no field, the text is set to null.
            TextViewBindingAdapter.setText(progressTextView, progressText == null ? null : progressText.get());
        }
        // 0xc: listeners are reset only for a new fragment or a full invalidation, never for an
        // observable change.
        if ((dirtyFlags & 0xcL) != 0) {
            // A single listener is created on first need and reused; withFragment only repoints
            // it, so all click views share it.
            if (fragment != null && mClickListener == null) {
                mClickListener = new FragmentClickListener();
            }
            // When there is no fragment, every click view loses its listener.
            View.OnClickListener listener = fragment == null ? null : mClickListener.withFragment(fragment);
            for (View view : clickViews) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static HomeFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying the fragment_home layout tag is accepted; any other view throws.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeFragmentBinding(bindingComponent, view);
    }

    /**
     * Holds the current fragment and forwards each click to it; one instance serves all click
     * views.
     */
    public static class FragmentClickListener implements View.OnClickListener {
        private HomeFragment value;

        public FragmentClickListener withFragment(HomeFragment value) {
            this.value = value;
            return this;
        }

        @Override
        public void onClick(View view) {
            // value is set by withFragment before the listener is attached, so it is not null when
            // a click arrives.
            value.onZMClick(view);
        }
    }
}
