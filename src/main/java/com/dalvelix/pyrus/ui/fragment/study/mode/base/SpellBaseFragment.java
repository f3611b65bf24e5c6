package com.dalvelix.pyrus.ui.fragment.study.mode.base;

import com.dalvelix.pyrus.ui.exercise.spelling.base.BaseSpellingModeFragment;

/**
 * The spelling base under the names spelling mode 1 calls: answer holds the first grade of the
 * word, goNext submits it.
 */
public abstract class SpellBaseFragment extends BaseSpellingModeFragment {

    protected SelectableItem answer;

    protected String normalizeAnswer(String str) {
        return normalizeSpelling(str);
    }

    protected void goNext() {
        submitResult(answer);
    }
}
