package com.dalvelix.pyrus.ui.fragment.study.mode.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.ui.exercise.spelling.base.PaphMode35Fragment;

/**
 * The choose-the-word page (question categories 3 and 5) with its collocation and picture area
 * under the names the SVG mode reads.
 */
public class StudyPageFragment extends PaphMode35Fragment {

    protected pyrus_word_colloc collocBean;
    protected ViewGroup svgContainer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        collocBean = colloc;
        svgContainer = picLayout;
    }
}
