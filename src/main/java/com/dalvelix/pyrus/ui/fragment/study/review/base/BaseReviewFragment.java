/*
 * Review cards broadcast their CardItem through a static listener list shared by all card
 * fragments. A listener registered once hears every card until it unregisters.
 */
package com.dalvelix.pyrus.ui.fragment.study.review.base;

import com.dalvelix.pyrus.callback.OnCardListener;
import com.dalvelix.pyrus.ui.study.listener.AnswerListenerFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 复习卡片（开始、暂停、完成）的基类：卡片结束时把自己的 cardItem 告诉所有监听者。
 */
public class BaseReviewFragment extends AnswerListenerFragment {

    public enum CardItem {
        start, paph_finish, sp_finish, pause
    }

    /** Static, shared by every card; duplicates are ignored. */
    private static List<OnCardListener> listeners = new CopyOnWriteArrayList<OnCardListener>();

    /**
     * Set by a subclass before goNext and sent as is, so an unset card sends null.
     */
    protected CardItem cardItem;

    public static void register(OnCardListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(OnCardListener listener) {
        listeners.remove(listener);
    }

    protected void goNext() {
        // The CopyOnWriteArrayList iterates a snapshot, so a listener that unregisters inside
        // onCard does not disturb this loop.
        for (OnCardListener listener : listeners) {
            listener.onCard(cardItem);
        }
    }

    protected void setStatusBar(int colorRes, int backIconRes, boolean showProgressBar) {
        setStatusBarStyle(colorRes, backIconRes, showProgressBar);
    }
}
