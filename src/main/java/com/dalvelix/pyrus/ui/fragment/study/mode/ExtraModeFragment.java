package com.dalvelix.pyrus.ui.fragment.study.mode;

import com.dalvelix.pyrus.ui.study.mode.SpellingModeFragment2;

/**
 * Question category 101: spelling mode 2, the word missing from a blanked collocation.
 */
public class ExtraModeFragment extends SpellingModeFragment2 {
}
