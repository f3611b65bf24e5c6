/*
 * Shows a mixed list of unit headers, lesson headers and words and lets the user select words by
 * tapping or by dragging down the left edge. A selection is recorded in three places: the word's
 * own select flag, the shared selectedCount, and the shared selectedWords map from wordId to
 * selected beans. Rows are bound through data binding with a layout chosen by type. Listeners are
 * rebuilt on every getView, so they capture the row's current position.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordAdapter extends BaseAdapter {

    /**
     * An owned copy of the rows, which setWords clears and refills.
     */
    private List<WordBean> words = new ArrayList<>();

    private Context context;
    /**
     * Each is shared by all unit rows or all word rows respectively, and nothing here changes
     * either from true.
     */
    private ObservableBoolean unitEnabled = new ObservableBoolean(true);
    private ObservableBoolean wordEnabled = new ObservableBoolean(true);
    private ObservableInt selectedCount;
    private HashMap<Long, List<WordBean>> selectedWords;

    /**
     * scrollStep (40 dp) is the row height the drag math assumes. swipeThreshold (70 dp) is the
     * width of the left strip where drag selection starts.
     */
    private int scrollStep;
    private int swipeThreshold;

    public WordAdapter(Context context, ObservableInt selectedCount, HashMap<Long, List<WordBean>> selectedWords) {
        this.context = context;
        this.selectedCount = selectedCount;
        this.selectedWords = selectedWords;
        scrollStep = DensityUtils.dp2px(context, 40);
        swipeThreshold = DensityUtils.dp2px(context, 70);
    }

    /**
     * Does not notify the list, so callers must call notifyDataSetChanged after replacing the
     * words.
     */
    public void setWords(List<WordBean> words) {
        this.words.clear();
        this.words.addAll(words);
    }

    public List<WordBean> getWords() {
        return words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Type values must lie between 0 and 3 (0 unit, 1 lesson, 2 and 3 words), since the list
        // keeps recycled views per type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return words.get(position).type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {


        final WordBean word = words.get(position);

        ViewHolder holder;
        final ViewDataBinding binding;
        // Recycling matches views by getItemViewType, so a reused convertView already has the
        // layout for this row's type.
        if (convertView == null) {
            holder = new ViewHolder();
            if (word.type == 0) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_unit, viewGroup, false);
            } else if (word.type == 1) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_lesson, viewGroup, false);
            } else {
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_word_item, viewGroup, false);
            }
            convertView = binding.getRoot();
            holder.binding = binding;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // raw data binding variable ids
        if (word.type == 0) {
            holder.binding.setVariable(2, unitEnabled);
        }
        else if (word.type >= 2) {
            holder.binding.setVariable(3, wordEnabled);
        }
        holder.binding.setVariable(7, word);

        if (word.type >= 2) {
            ImageView tagImg = (ImageView) holder.binding.getRoot().findViewById(R.id.tag_img);
            TextView lemmaTv = (TextView) holder.binding.getRoot().findViewById(R.id.lemma_tv);
            // Only one tag is shown, with star over triangle over extend, so a word with star 1
            // and triangle 1 shows the star.
            if (word.star + word.extend + word.triangle > 0) {

                tagImg.setVisibility(View.VISIBLE);
                if (word.star > 0) {
                    tagImg.setImageResource(R.drawable.tag_star);
                } else if (word.triangle > 0) {
                    tagImg.setImageResource(R.drawable.tag_triangle);
                } else if (word.extend > 0) {
                    tagImg.setImageResource(R.drawable.tag_extend);
                }
            } else {
                tagImg.setVisibility(View.GONE);
            }


            // Set in both branches because a recycled view keeps the previous word's paint state.
            if (word.strong > 0) {
                lemmaTv.getPaint().setFakeBoldText(true);
            } else {
                lemmaTv.getPaint().setFakeBoldText(false);
            }

            // Tapping toggles the word and updates both the count and the wordId list.
            // selectedWords holds lists because several beans may share one wordId, and a
            // deselected word leaves its list, possibly empty, in the map.
            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (words.get(position).type >= 2) {
                        words.get(position).select.set(!words.get(position).select.get());
                        if (words.get(position).select.get()) {
                            selectedCount.set(selectedCount.get() + 1);
                            long id = words.get(position).wordId;
                            List<WordBean> list = selectedWords.get(id);
                            if (list == null) {
                                list = new ArrayList<>();
                                list.add(word);
                                selectedWords.put(id, list);
                            } else {
                                list.add(word);
                            }
                        } else {
                            selectedCount.set(selectedCount.get() - 1);
                            long id = words.get(position).wordId;
                            List<WordBean> list = selectedWords.get(id);
                            if (list != null) {
                                list.remove(word);
                            }
                        }
                    }

                }
            });

            holder.binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                // lastIndex is the last row toggled in the current gesture, or -1 when no gesture
                // is active. Each getView call gets its own copy of these fields.
                int lastIndex = -1;
                int dragOffset = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // A touch to the right of swipeThreshold with no gesture under way is left to
                    // the parent, so the list can scroll and clicks still fire. Once a gesture has
                    // begun, later events are handled wherever the finger goes.
                    if (motionEvent.getX() > swipeThreshold && lastIndex == -1) {
                        if (view.getParent() != null) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A down event inside the left strip stops the parent from
                            // intercepting and toggles this row. Returning true makes the
                            // following move and up events come to this view.
                            if (view.getParent() != null) {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            lastIndex = position;
                            words.get(position).select.set(!words.get(position).select.get());
                            if (words.get(position).type >= 2) {
                                if (words.get(position).select.get()) {
                                    selectedCount.set(selectedCount.get() + 1);
                                    long id = words.get(position).wordId;
                                    List<WordBean> list = selectedWords.get(id);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        list.add(word);
                                        selectedWords.put(id, list);
                                    } else {
                                        list.add(word);
                                    }
                                } else {
                                    selectedCount.set(selectedCount.get() - 1);
                                    long id = words.get(position).wordId;
                                    List<WordBean> list = selectedWords.get(id);
                                    if (list != null) {
                                        list.remove(word);
                                    }
                                }
                            }
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // The event's Y is relative to this row, so selectByDrag converts it
                            // into an offset in rows from the touched one.
                            selectByDrag((int) motionEvent.getY());
                            break;
                        // Cancel falls through to up, so both hand interception back to the parent
                        // and end the gesture.
                        case MotionEvent.ACTION_CANCEL:

                        case MotionEvent.ACTION_UP:
                            if (view.getParent() != null) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            lastIndex = -1;
                            break;
                    }
                    return false;
                }
                // Toggles the row under the finger each time the finger enters a different row.
                // Dragging from row 5 to 7 and back to 6 toggles 6, then 7, then 6 again, because
                // only the last row is remembered.
                public void selectByDrag(int offset) {
                    dragOffset = 0;
                    if (offset < 0) {
                        // For an upward drag with scrollStep 40, offsets -1 to -40 give position-1
                        // and -41 to -80 give position-2. The -1 shift keeps -40 in the first row
                        // above, and indexes below 0 are ignored.
                        int index = position - (-offset - 1) / scrollStep - 1;
                        if (lastIndex != index && index >= 0) {
                            lastIndex = index;
                            // Header rows are not toggled, yet lastIndex still moves to them, so
                            // the next different row counts normally.
                            if (words.get(index).type >= 2) {
                                words.get(index).select.set(!words.get(index).select.get());
                                if (words.get(index).select.get()) {
                                    selectedCount.set(selectedCount.get() + 1);
                                    long id = words.get(index).wordId;
                                    List<WordBean> list = selectedWords.get(id);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        list.add(words.get(index));
                                        selectedWords.put(id, list);
                                    } else {
                                        list.add(words.get(index));
                                    }
                                } else {
                                    selectedCount.set(selectedCount.get() - 1);
                                    long id = words.get(index).wordId;
                                    List<WordBean> list = selectedWords.get(id);
                                    if (list != null) {
                                        list.remove(words.get(index));
                                    }
                                }
                            }
                        }
                    } else {
                        // For a downward drag, offsets 0 to 39 stay on position, which the down
                        // event already set as lastIndex, and 40 to 79 give position+1. Indexes
                        // past the end are ignored.
                        int index = position + offset / scrollStep;
                        if (lastIndex != index && index < words.size() ) {
                            lastIndex = index;
                            if (words.get(index).type >= 2) {
                                words.get(index).select.set(!words.get(index).select.get());
                                if (words.get(index).select.get()) {
                                    selectedCount.set(selectedCount.get() + 1);
                                    long id = words.get(index).wordId;
                                    List<WordBean> list = selectedWords.get(id);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        list.add(words.get(index));
                                        selectedWords.put(id, list);
                                    } else {
                                        list.add(words.get(index));
                                    }
                                } else {
                                    selectedCount.set(selectedCount.get() - 1);
                                    long id = words.get(index).wordId;
                                    List<WordBean> list = selectedWords.get(id);
                                    if (list != null) {
                                        list.remove(words.get(index));
                                    }
                                }
                            }
                        }
                    }
                }
            });

        } else {
            // Header rows take no selection gestures; returning false leaves every touch to normal
            // handling.
            holder.binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }



        // Applies the bindings now instead of on the next frame, so a recycled row doesn't briefly
        // show the previous item's data.
        holder.binding.executePendingBindings();



        return convertView;
    }


    /**
     * Stored as the view's tag so a recycled view's binding can be reached without inflating
     * again.
     */
    private class ViewHolder {
        public ViewDataBinding binding;
    }
}
