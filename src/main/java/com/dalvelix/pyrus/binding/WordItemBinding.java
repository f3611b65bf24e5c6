/*
 * Binds a WordBean and an edit-mode ObservableBoolean to a list row holding a checkbox, a lemma
 * ZMTextView, a tag TextView and an ImageView. Setters and onFieldChange only set bits in
 * dirtyFlags and request a rebind; executeBindings reads and clears them and updates just the
 * affected views. Bit 1 tracks word.fm, 2 editMode, 4 word.select, 8 a new word and 16 a full
 * refresh. The fm, editMode and select observables are registered under local ids 0, 1 and 2. The
 * image view is only located and exposed; executeBindings never writes it.
 */
package com.dalvelix.pyrus.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

public class WordItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The image is found by its id rather than a binding tag, and this entry tells mapBindings
        // to place it at index 4.
        viewsWithIds.put(R.id.tag_img, 4);
    }

    // Bits mark which bindings need to be re-evaluated.
    private long dirtyFlags = -1L;
    private ObservableBoolean editMode;
    private final CheckBox selectBox;
    private final TextView tagView;
    public final ImageView tagImage;
    public final ZMTextView lemmaView;
    private final LinearLayout root;
    private WordBean word;

    public WordItemBinding(DataBindingComponent bindingComponent, View view) {
        // 3 is the count of observable slots (local ids 0 to 2), while mapBindings below collects
        // 5 views.
        super(bindingComponent, view, 3);
        Object[] arrayOfObject = mapBindings(bindingComponent, view, 5,
                includedLayouts, viewsWithIds);
        this.lemmaView = ((ZMTextView) arrayOfObject[2]);
        this.lemmaView.setTag(null);
        this.root = ((LinearLayout) arrayOfObject[0]);
        this.root.setTag(null);
        this.selectBox = ((CheckBox) arrayOfObject[1]);
        this.selectBox.setTag(null);
        this.tagView = ((TextView) arrayOfObject[3]);
        this.tagView.setTag(null);
        // Only the tagged views above have their tag cleared; tagImage comes through viewsWithIds
        // and keeps its tag.
        this.tagImage = ((ImageView) arrayOfObject[4]);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 16 is enough because every mask in executeBindings includes bit 16.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int id, Object variable) {
        // Accepts only ids 3 and 7, the ids its setters notify; anything else returns false.
        boolean aBoolean = true;
        switch (id) {
            case 3:
                setEditMode((ObservableBoolean) variable);
                break;
            case 7:
                setWord((WordBean) variable);
                break;
            default:
                aBoolean = false;
        }
        return aBoolean;
    }

    public void setEditMode(ObservableBoolean editMode) {
        // Registered as slot 1 before storing, so toggling edit mode later reaches
        // onChangeEditMode and re-evaluates checkbox visibility.
        updateRegistration(1, editMode);
        this.editMode = editMode;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setWord(WordBean word) {
        // The word is not observed itself; its fm and select observables are registered in
        // executeBindings, and its plain lemma string is re-read only when bit 8 or 16 is set.
        this.word = word;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        boolean result = false;
        // Slots: 0 word.fm (an ObservableInt), 1 editMode, 2 word.select; each cast must match
        // what was registered in that slot.
        switch (localFieldId) {
            case 0:
                result = onChangeMode((ObservableInt) object, fieldId);
                break;
            case 1:
                result = onChangeEditMode((ObservableBoolean) object, fieldId);
                break;
            case 2:
                result = onChangeSelected((ObservableBoolean) object, fieldId);
                break;
        }

        return result;
    }

    private boolean onChangeMode(ObservableInt field, int fieldId) {
        switch (fieldId) {
            // Only property id 0, the whole-observable change, sets the bit; other ids return
            // false and cause no rebind.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeEditMode(ObservableBoolean field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes made during this pass schedule a new one
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableBoolean editMode = this.editMode;
        WordBean word = this.word;
        int tagVisibility = 0;
        int selectBoxVisibility = 0;
        String str = null;
        int lemmaColor = 0;
        boolean selected = false;
        // 0x12 means editMode changed or a full refresh; a null editMode counts as false and hides
        // the checkbox with GONE.
        if ((dirtyFlags & 0x12L) != 0L) {
            boolean show = false;
            if (editMode != null) {
                show = editMode.get();
            }
            if ((dirtyFlags & 0x12L) != 0L) {
                if (show)
                    dirtyFlags |= 0x40L;
                else
                    dirtyFlags |= 0x20L;
            }
            if (show) {
                selectBoxVisibility = View.VISIBLE;
            } else {
                selectBoxVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x1dL) != 0L) {
            // 0x19 covers a change to fm, a new word or a full refresh; re-registering slot 0 each
            // time keeps it on the current word's fm.
            if ((dirtyFlags & 0x19L) != 0L) {
                ObservableInt fm = null;
                if (word != null) {
                    fm = word.fm;
                }
                updateRegistration(0, fm);
                int isNew = 0;
                if (fm != null) {
                    isNew = fm.get();
                }
                // Worked values: fm 2 shows the tag and keeps text_color0; fm 1 hides the tag and
                // colors the lemma word_text_blue; any other value, including 0 from a null word
                // or fm, hides the tag and uses text_color0.
                boolean remember = isNew == 2;
                boolean strong = isNew == 1;
                if ((dirtyFlags & 0x19L) != 0L) {
                    if (remember)
                        dirtyFlags |= 0x100L;
                    else
                        dirtyFlags |= 0x80L;
                }
                if ((dirtyFlags & 0x19L) != 0L) {
                    if (strong)
                        dirtyFlags |= 0x400L;
                    else
                        dirtyFlags |= 0x200L;
                }
                if (remember) {
                    tagVisibility = View.VISIBLE;
                } else {
                    tagVisibility = View.GONE;
                }
                if (strong) {
                    lemmaColor = getColorFromResource(this.lemmaView,
                            R.color.word_text_blue);
                } else {
                    lemmaColor = getColorFromResource(this.lemmaView,
                            R.color.text_color0);
                }
            }
            // 0x18 has no observable bit because lemma is a plain field, so changing word.lemma in
            // place shows up only after setWord or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0L) {
                if (word != null) {
                    str = word.lemma;
                }
            }
            // Example: word.select.set(true) sets bit 4; 4 & 0x1c is nonzero while 4 & 0x19 and 4
            // & 0x18 are 0, so only the checkbox is re-checked.
            if ((dirtyFlags & 0x1cL) != 0L) {
                ObservableBoolean select = null;
                if (word != null) {
                    select = word.select;
                }
                updateRegistration(2, select);
                if (select != null) {
                    selected = select.get();
                }
            }
        }
        // Color and tag visibility share the 0x19 mask because both come from the same fm value.
        if ((dirtyFlags & 0x19L) != 0L) {
            this.lemmaView.setTextColor(lemmaColor);
            this.tagView.setVisibility(tagVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0L)
            TextViewBindingAdapter.setText(this.lemmaView, str);
        if ((dirtyFlags & 0x1cL) != 0L)
            CompoundButtonBindingAdapter.setChecked(this.selectBox, selected);
        if ((dirtyFlags & 0x12L) != 0L)
            this.selectBox.setVisibility(selectBoxVisibility);
    }

    public static WordItemBinding bind(View view,
                                       DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this row layout before the constructor casts its
        // children.
        if (!"layout/view_word_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new WordItemBinding(bindingComponent, view);
    }
}
