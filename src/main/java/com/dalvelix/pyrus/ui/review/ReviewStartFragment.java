/*
 * Shows the start card for the next review level and moves on by itself. setupViews colours the
 * background by studyMode, shows the level number plus one and runs animateIn on the start text.
 * When that 2-second animation ends, goNext is called, so no tap is needed to continue.
 */
package com.dalvelix.pyrus.ui.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.binding.FragmentReviewStartBinding;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.ui.fragment.study.review.base.BaseReviewFragment;
import com.dalvelix.pyrus.util.LogUtil;

public class ReviewStartFragment extends BaseReviewFragment {

  private FragmentReviewStartBinding binding;

  private int studyMode;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_review_start, container, false);
    // Read in onCreateView so onViewCreated can already log it and colour the status bar.
    studyMode = getArguments().getInt("studyMode");

    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);


    cardItem = CardItem.start;
    setupViews();
  }

  private void setupViews() {

    if (studyMode == StudyMode.SPELL.code) {
      binding.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
    } else {
      binding.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_green));
    }

    int level = getArguments().getInt("level");
    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Campton.Light.otf");
    binding.levelTv.setTypeface(typeface);
    // The argument holds the completed level, so 0 is shown as "Level 1".
    binding.levelTv.setText("Level " + (level + 1));

    animateIn(binding.startReviewTv);
  }

  /**
   * Public and takes any view, but here it only drives startReviewTv, and its end always advances
   * the card.
   */
  public void animateIn(View view) {
    // The animated value drives scale and alpha in the update listener
    ObjectAnimator scaleAndAlphaUp = ObjectAnimator.ofFloat(view, "dy", 1, 5).setDuration(2000);
    scaleAndAlphaUp.start();//start first
    scaleAndAlphaUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value runs from 1 to 5, so the view grows to five times its size while alpha falls
        // from 1 to 0; at f = 3 it is three times larger at alpha 0.5.
        float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        view.setScaleX(f);
        view.setScaleY(f);
        view.setAlpha((5 - f) / 4);
      }
    });
    scaleAndAlphaUp.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Advancing here ties the card's lifetime to the 2000 ms animation rather than to user
        // input.
        goNext();
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LogUtil.logDebug("studyMode=" + studyMode);
    // Same colour choice as setupViews, so the status bar and background agree for each mode.
    if (studyMode == StudyMode.SPELL.code) {
      setStatusBar(R.color.light_blue, R.drawable.status_bar_back1, false);
    } else {
      setStatusBar(R.color.light_green, R.drawable.status_bar_back1, false);
    }

  }
}
