/*
 * Backs a list of units (type 0), lessons (type 1) and words (type 2 and up), each row inflated
 * through data binding and bound to its WordBean. In select mode, touching a word row toggles it,
 * and dragging up or down toggles the rows the finger passes over. Selection lives in three places
 * that every toggle updates together: the bean's select flag, the shared selectedCount and
 * selectedWords. The unitSelectMode and selectMode flags are the same objects in every bound row,
 * so setting either one updates all visible rows at once.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WordItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter; setWords copies into it.
     */
    private List<WordBean> words = new ArrayList<>();
    public ObservableBoolean unitSelectMode = new ObservableBoolean(false);
    public ObservableBoolean selectMode = new ObservableBoolean(false);
    public List<WordBean> selectedWords = new ArrayList<>();
    /**
     * Supplied by the caller and moved by one on each toggle of a row of type 2 or above, so it
     * counts selected rows of types 2 and 3, while selectedWords holds only type 2.
     */
    private ObservableInt selectedCount;
    /**
     * Pixel length of one drag step; selectByDrag counts each step as one row away from the
     * touched row. At a density of 2 this is 80px.
     */
    private int scrollStepPx;
    /**
     * Touches to the right of this x (70dp) while no drag is running are left to the list instead
     * of toggling a row.
     */
    private int swipeThresholdPx;

    public WordItemAdapter(Context context, ObservableInt selectedCount) {
        this.context = context;
        this.selectedCount = selectedCount;
        scrollStepPx = DensityUtils.dpToPx(context, 40.0F);
        swipeThresholdPx = DensityUtils.dpToPx(context, 70.0F);
    }

    /**
     * Copies the data without calling notifyDataSetChanged, so the caller must do that for the
     * list to redraw; a null argument throws from addAll.
     */
    public void setWords(List<WordBean> data) {
        words.clear();
        words.addAll(data);
    }

    public List<WordBean> getWords() {
        return words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every type value, because getItemViewType returns the bean's type directly; types
     * must therefore lie between 0 and 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return words.get(position).type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WordBean wordBean = words.get(position);
        BindingHolder holder;
        if (convertView == null) {
            holder = new BindingHolder();

            ViewDataBinding viewDataBinding;
            // The layout is chosen only at inflation; the list hands back a convertView of the
            // same view type, so a cached binding matches the bean's type.
            if (wordBean.type == 0) {
                viewDataBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.view_unit,
                        parent, false);
            } else if (wordBean.type == 1) {
                viewDataBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.view_lesson,
                        parent, false);
            } else {
                viewDataBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.view_word_item,
                        parent, false);
            }

            convertView = viewDataBinding.getRoot();
            holder.binding = viewDataBinding;
            convertView.setTag(holder);
        } else {
            holder = (BindingHolder) convertView.getTag();
        }

        // binding variable ids: 2 = unit select mode, 3 = select mode, 7 = word
        if (wordBean.type == 0) {
            holder.binding.setVariable(2, unitSelectMode);
        } else if (wordBean.type >= 2) {
            holder.binding.setVariable(3, selectMode);
        }

        holder.binding.setVariable(7, wordBean);

        // A new listener is attached on each bind so it captures this row's position; its
        // lastIndex holds the last toggled row for one gesture and is reset on up or cancel.
        if (wordBean.type >= 2) {
            holder.binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                int lastIndex = -1;
                int scrollOffset = 0;

                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    if (selectMode.get()) {

                        // Once a drag has started and lastIndex is set, moving right of the
                        // threshold no longer hands the gesture back.
                        if (event.getX() > swipeThresholdPx && lastIndex == -1) {
                            if (v.getParent() != null)
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }

                        switch (event.getAction()) {
                            // Returning true makes this row receive the rest of the gesture, and
                            // disallowing interception keeps the list from scrolling while the
                            // finger drags across rows.
                            case MotionEvent.ACTION_DOWN:
                                if (v.getParent() != null)
                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                lastIndex = position;
                                words.get(position).select.set(!words.get(position).select.get());
                                if (words.get(position).type >= 2) {
                                    if (words.get(position).select.get())
                                        selectedCount.set(selectedCount.get() + 1);
                                    else selectedCount.set(selectedCount.get() - 1);
                                    if (words.get(position).type == 2) {
                                        if (words.get(position).select.get())
                                            selectedWords.add(words.get(position));
                                        else selectedWords.remove(words.get(position));
                                    }
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // getY is relative to this row, so a negative y means the finger
                                // is above it.
                                selectByDrag((int) event.getY());
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (v.getParent() != null)
                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                lastIndex = -1;
                                break;
                        }
                    }
                    return false;
                }

                // Toggles the item the finger has been dragged onto, counted in steps from this row
                public void selectByDrag(int y) {
                    scrollOffset = 0;
                    int index = position;
                    if (y < 0) {
                        // Rows above: with a 40px step, y from -1 to -40 gives 0/40 to 39/40 = 0,
                        // so index is position-1; y of -41 gives 40/40 = 1, index position-2.
                        // Subtracting 1 from -y keeps y = -40 in the first row above.
                        index = position - (-y - 1) / scrollStepPx - 1;
                        // Comparing with lastIndex stops one row from toggling on every move
                        // event; a row that is left and entered again toggles again. Unit and
                        // lesson rows still set lastIndex but are not toggled.
                        if (lastIndex == index || index < 0) return;
                        lastIndex = index;
                        if (words.get(index).type >= 2) {
                            words.get(index).select.set(!words.get(index).select.get());
                            if (words.get(index).select.get())
                                selectedCount.set(selectedCount.get() + 1);
                            else selectedCount.set(selectedCount.get() - 1);
                            if (words.get(index).type == 2) {
                                if (words.get(index).select.get())
                                    selectedWords.add(words.get(index));
                                else selectedWords.remove(words.get(index));
                            }
                        }
                    } else {
                        // Rows below: y from 0 to 39 maps to the touched row itself, which
                        // lastIndex already holds after the down event; y of 85 gives 85/40 = 2,
                        // index position+2.
                        index = index + y / scrollStepPx;
                        if (lastIndex == index || index >= words.size()) return;
                        lastIndex = index;
                        if (words.get(index).type >= 2) {
                            words.get(index).select.set(!words.get(index).select.get());
                            if (words.get(index).select.get())
                                selectedCount.set(selectedCount.get() + 1);
                            else selectedCount.set(selectedCount.get() - 1);
                            if (words.get(index).type == 2) {
                                if (words.get(index).select.get())
                                    selectedWords.add(words.get(index));
                                else selectedWords.remove(words.get(index));
                            }
                        }
                    }
                }
            });
        } else {
            // Unit and lesson rows get a listener that consumes nothing, so their touches go to
            // normal list handling.
            holder.binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // Applies the bindings now so the row shows its new bean before it is returned, instead of
        // on a later frame.
        holder.binding.executePendingBindings();
        return convertView;
    }

    private class BindingHolder {
        public ViewDataBinding binding;
    }
}
