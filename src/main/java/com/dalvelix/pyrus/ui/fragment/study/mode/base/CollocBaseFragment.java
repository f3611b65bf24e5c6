package com.dalvelix.pyrus.ui.fragment.study.mode.base;

import com.dalvelix.pyrus.ui.exercise.spelling.base.BaseProcessModeFragment;

/**
 * The base of the collocation modes under the names they call: select reports an answer,
 * showWordOnly counts a word without a usable collocation as right.
 */
public abstract class CollocBaseFragment extends BaseProcessModeFragment {

    protected void select(SelectableItem item) {
        submitResult(item);
    }

    protected void showWordOnly(long wordId) {
        markWordRight(wordId);
    }
}
