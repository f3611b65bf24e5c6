/*
 * Shows the pause card between review levels: the level just finished, a counted-up score, a
 * random picture and a button to carry on. Arguments are read in onCreateView so studyMode is set
 * before onViewCreated picks the status bar colour. The listener passed to the score's
 * initCountAnimation starts playExitAnimation, which replaces the finished-level text with the
 * next level and reveals the button. When totalLevel is 0 that chain is skipped and the button
 * shows at once as the finish action.
 */
package com.dalvelix.pyrus.ui.review;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.binding.FragmentReviewPauseBinding;
import com.dalvelix.pyrus.callback.OnVoidActionListener;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.ui.fragment.study.review.base.BaseReviewFragment;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.Random;

public class ReviewPauseFragment extends BaseReviewFragment {

  private FragmentReviewPauseBinding binding;

  private int level;
  private int wordCount;
  private int totalLevel;
  private int studyMode;

  /**
   * Both arrays hold four entries, matching the nextInt(4) index chosen in setupViews.
   */
  private int[] levelDrawables = {R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4};
  private int[] transLevelDrawables = {R.drawable.trans_level_1, R.drawable.trans_level_2, R.drawable.trans_level_3, R.drawable.trans_level_4};

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_review_pause, container, false);

    // Read here rather than in setupViews because onViewCreated, which runs before
    // onActivityCreated, already needs studyMode.
    level = getArguments().getInt("level");
    wordCount = getArguments().getInt("wordCount");
    totalLevel = getArguments().getInt("totalLevel");
    studyMode = getArguments().getInt("studyMode");
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    cardItem = CardItem.pause;
    setupViews();
  }

  private void setupViews() {
    // An empty listener still makes the root layout clickable, so taps on the background are
    // consumed rather than reaching views beneath it.
    binding.rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    int score = getArguments().getInt("score");
    binding.scoreTv.initCountAnimation(score, new OnVoidActionListener() {
      @Override
      public void onAction() {
        // With no levels left there is nothing to announce, so the text stays on the "Complete!"
        // message.
        if (totalLevel > 0) {
          playExitAnimation();
        }
      }
    });

    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Campton.Light.otf");
    binding.levelTv.setTypeface(typeface);
    binding.levelTv.setText("Level " + level + "  Complete!");
    LogUtil.logInfo(level + "," + totalLevel);
    // When totalLevel is 0 the button and the no-words message are made fully visible right away;
    // otherwise the button stays at its layout alpha until alphaAnimator fades it in.
    if (totalLevel == 0) {
      binding.continueReviewTv.setText("完成");
      binding.continueReviewTv.setAlpha(1);
      binding.noWordsTv.setAlpha(1);
    } else {
      binding.continueReviewTv.setText("START");
    }
    binding.continueReviewTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goNext();
      }
    });
    Random random = new Random();
    int i = random.nextInt(4);
    // The spell mode uses blue and the drawable set from levelDrawables; every other mode uses
    // green and transLevelDrawables, the same choice onViewCreated makes for the status bar.
    if (studyMode == StudyMode.SPELL.code) {
      binding.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
      binding.zmnImage.setImageResource(levelDrawables[i]);
      // Only the third spell-mode picture is cropped to fill the view.
      if (i == 2) {
        binding.zmnImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
    } else {
      binding.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_green));
      binding.zmnImage.setImageResource(transLevelDrawables[i]);
    }
    binding.scoreTv.startCountAnimation();
  }

  private void playExitAnimation() {
    binding.levelTv.getLeft();
    int top = binding.levelTv.getTop();

    AnimatorSet animatorSet = new AnimatorSet();

    // The level text slides 400 px up over 1000 ms; the return slide starts from the same -400 so
    // it comes back to where it started.
    ObjectAnimator transOutAnimator = ObjectAnimator.ofFloat(binding.levelTv, "translationY", 0, -400);
    transOutAnimator.setDuration(1000).start();
    // Once the level text has moved out, show the next level and slide it back in
    transOutAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // For example level 2 first shows "Level 2  Complete!" and then "Level 3"; the score is
        // hidden so only the new level remains.
        binding.levelTv.setText("Level " + (level + 1));
        binding.scoreLayout.setVisibility(View.INVISIBLE);
        // animatorSet is filled in below, before this callback can run 1000 ms later, so by then
        // it holds both steps.
        animatorSet.start();
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });

    DensityUtils.init(activity);
    ObjectAnimator tranInAnimator = ObjectAnimator.ofFloat(binding.levelTv, "translationY", -400, 0);
    tranInAnimator.setDuration(1000);

    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.continueReviewTv, "alpha", 0, 1).setDuration(1000);
    animatorSet.play(tranInAnimator);
    // The button fades in only after the level text has slid back in, making the whole exit about
    // 3 seconds.
    animatorSet.play(alphaAnimator).after(tranInAnimator);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (studyMode == StudyMode.SPELL.code) {
      // The status bar colour matches the background chosen in setupViews for the same mode.
      setStatusBar(R.color.light_blue, R.drawable.status_bar_back1, false);
    } else {
      setStatusBar(R.color.light_green, R.drawable.status_bar_back1, false);
    }

  }
}
