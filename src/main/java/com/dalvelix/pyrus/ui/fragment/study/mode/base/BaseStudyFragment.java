package com.dalvelix.pyrus.ui.fragment.study.mode.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.ui.exercise.spelling.base.PhraseModeBaseFragment;

/**
 * The word page of question categories 1 and 4 (fragment_paph_mode1_4) with its views under the
 * names those modes use: resultFlipper is the button flipper (child 0 next, child 1 known /
 * unknown), inputLayout the show-detail trigger, okButton the "no longer" menu item that appears
 * with the result.
 */
public abstract class BaseStudyFragment extends PhraseModeBaseFragment {

    protected ViewGroup contentLayout;
    protected ViewFlipper resultFlipper;
    protected View rootLayout, hintLayout, answerLayout, inputLayout, voiceLayout, cancelButton, okIcon;
    protected MenuItem okButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        contentLayout = detailContainer;
        resultFlipper = buttonFlipper;
        rootLayout = animationLayout;
        hintLayout = blankText;
        answerLayout = blankText2;
        inputLayout = showDetailTrigger;
        voiceLayout = voicePlayLayout;
        cancelButton = view.findViewById(R.id.paph_mode1_4_cancel_btn);
        okIcon = view.findViewById(R.id.paph_mode1_4_hand);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        okButton = deleteItem;
    }

    protected void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}
