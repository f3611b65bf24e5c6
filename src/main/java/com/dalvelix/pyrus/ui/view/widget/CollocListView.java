/*
 * Shows collocation rows as children of a vertical LinearLayout and, after each load, calls every
 * listener in one static list shared by all instances. setData(Long) fetches the rows for a
 * translation and hands them to setData(List). That method rebuilds the children, records the row
 * count for getCount, then fires the listeners.
 */
package com.dalvelix.pyrus.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 词组列表：一个词组一行（英文与中文）。每次加载完成后通知所有注册的监听者（onAction）。
 * A LinearLayout, so removeAllViews clears it.
 */
public class CollocListView extends LinearLayout {

    /** Static, shared by every list; duplicates are ignored. */
    private static List<OnActionListener> listeners = new CopyOnWriteArrayList<OnActionListener>();
    /**
     * Number of rows from the last setData call; it is 0 before the first load.
     */
    private int count;

    public CollocListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void register(OnActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(OnActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Goes to the same list as register, just as removeLoadListener goes to unregister.
     */
    public static void addLoadListener(OnActionListener listener) {
        register(listener);
    }

    public static void removeLoadListener(OnActionListener listener) {
        unregister(listener);
    }

    /** Loads the collocations of a translation. */
    public void setData(Long translationId) {
        setData(WordScheduler.getInstance().getWordCollocs(DbInitializer.getInstance().getDatabase(), translationId));
    }

    public void setData(List<pyrus_word_colloc> collocs) {
        // Earlier rows are cleared, so repeated loads replace the rows rather than append to them.
        removeAllViews();
        // A null list shows nothing and sets count to 0, and the listeners are still notified.
        if (collocs == null) {
            collocs = new ArrayList<pyrus_word_colloc>();
        }
        for (pyrus_word_colloc colloc : collocs) {
            // Inflated with this as parent but not attached, so the row keeps the layout params
            // from its XML until addView adds it.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_colloc_item, this, false);
            ((TextView) row.findViewById(R.id.colloc_item_eng)).setText(colloc.getColloc_eng());
            ((TextView) row.findViewById(R.id.colloc_item_cn)).setText(colloc.getColloc_cn());
            addView(row);
        }
        count = collocs.size();
        // Copy-on-write iteration walks a snapshot, so a listener may unregister itself inside
        // onAction without breaking the loop.
        for (OnActionListener listener : listeners) {
            listener.onAction();
        }
    }

    public int getCount() {
        return count;
    }
}
