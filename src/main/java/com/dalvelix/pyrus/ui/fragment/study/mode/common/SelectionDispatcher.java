package com.dalvelix.pyrus.ui.fragment.study.mode.common;

import com.dalvelix.pyrus.callback.OnSelectableListener;
import com.dalvelix.pyrus.ui.exercise.spelling.base.BaseProcessModeFragment;

/**
 * The answers of the study modes and who hears them. Every mode fragment implements this (through
 * BaseProcessModeFragment), so SelectableItem is the one answer type of all of them, and their
 * submitResult reaches every listener registered here.
 */
public interface SelectionDispatcher {

    enum SelectableItem {
        next,           /**下一个*/
        right,          /**选对*/
        wrong,          /**选错*/
        pahp_nolonger,
        sp_nolonger
    }

    static void register(OnSelectableListener listener) {
        BaseProcessModeFragment.addObserver(listener);
    }

    static void unregister(OnSelectableListener listener) {
        BaseProcessModeFragment.removeObserver(listener);
    }
}
