/*
 * Connects the activity_word_details views to a WordDetailsActivity, whose lemma, phonetic and
 * meaning ObservableFields fill three TextViews. setActivity stores the activity and requests a
 * rebind. executeBindings then reads each field through read(), which registers a listener in that
 * field's slot and returns its value. A later change to one field reaches onFieldChange, which
 * sets only that slot's bit, so the next rebind rewrites only that TextView. The other views are
 * exposed as public fields for the activity to drive itself.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.activity.WordDetailsActivity;
import com.dalvelix.pyrus.ui.view.PageControl;

/**
 * Binds activity_word_details to a WordDetailsActivity: lemma, phonetic and meaning texts follow
 * the activity's fields. Dirty bits: 0x1 lemma (slot 0), 0x2 phonetic (slot 1), 0x4 meaning
 * (slot 2), 0x8 the activity variable, 0x10 full invalidation.
 */
public class WordDetailsActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each listed view id its index in the array that mapBindings fills. Index 0 is the
     * root, which is why 8 slots are mapped.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lemma_text, 1);
        sViewsWithIds.put(R.id.voice_layout, 2);
        sViewsWithIds.put(R.id.phonetic_text, 3);
        sViewsWithIds.put(R.id.voice_image, 4);
        sViewsWithIds.put(R.id.meaning_text, 5);
        sViewsWithIds.put(R.id.card_pager, 6);
        sViewsWithIds.put(R.id.page_indicator, 7);
    }
    private final LinearLayout rootLayout;
    private final TextView lemmaText;
    public final View voiceLayout;
    public final TextView phoneticText;
    public final ImageView voiceImage;
    private final TextView meaningText;
    public final ViewPager cardPager;
    public final PageControl pageIndicator;

    private WordDetailsActivity mActivity;
    private long mDirtyFlags = -1;

    public WordDetailsActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots, matching slots 0 to 2 used by read().
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lemmaText = (TextView) bindings[1];
        this.voiceLayout = (View) bindings[2];
        this.phoneticText = (TextView) bindings[3];
        this.voiceImage = (ImageView) bindings[4];
        this.meaningText = (TextView) bindings[5];
        this.cardPager = (ViewPager) bindings[6];
        this.pageIndicator = (PageControl) bindings[7];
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
        if (variableId == 1) {
            setActivity((WordDetailsActivity) variable);
            return true;
        }
        return false;
    }

    public void setActivity(WordDetailsActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // Setting 0x8 makes the next executeBindings run all three branches. Each field is
            // then read and registered again from the new activity, or unregistered when the
            // activity is null.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ignores slots above 2 and any change reported with a nonzero field id. Returning true
        // below tells the base class to schedule a rebind.
        if (fieldId != 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // slot 0, 1, 2 -> bit 0x1, 0x2, 0x4
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under the lock. A field change that arrives while the
            // views are being updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WordDetailsActivity activity = mActivity;
        // 0x19 is 0x10 | 0x8 | 0x1: a full invalidation, a new activity, or a lemma change.
        // Example: if only the meaning changes, the flags are 0x4, and 0x4 & 0x19 is 0, so the
        // lemma text is left untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(lemmaText, read(0, activity == null ? null : activity.lemma));
        }
        // 0x1a combines the same two shared bits with the phonetic bit 0x2.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(phoneticText, read(1, activity == null ? null : activity.phonetic));
        }
        // 0x1c combines the shared bits with the meaning bit 0x4.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(meaningText, read(2, activity == null ? null : activity.meaning));
        }
    }

    /** Registers field in slot and returns its value (null for no field). */
    private String read(int slot, ObservableField<String> field) {
        // Registration comes before get, so the listener follows whichever field object the
        // activity holds now. A null field clears the slot's registration and gives the TextView
        // null text.
        updateRegistration(slot, field);
        return field == null ? null : field.get();
    }

    public static WordDetailsActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view's tag belongs to another layout.
        if (!"layout/activity_word_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WordDetailsActivityBinding(bindingComponent, view);
    }
}
