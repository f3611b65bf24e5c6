/*
 * Shows the end-of-session summary: the score counts up, then the new-word count and study time
 * fade in, with a random quote and a login prompt. setupViews reads the counters from
 * AppPreferences, fills the views and starts the score count animation. The listener passed to
 * initCountAnimation calls playNumberAnimation, which runs the fades in sequence. onResume shows
 * or hides the login prompt each time the fragment returns to the foreground.
 */
package com.dalvelix.pyrus.ui.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.binding.FragmentPaphfinishBinding;
import com.dalvelix.pyrus.callback.OnVoidActionListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.ui.fragment.study.review.base.BaseReviewFragment;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.Motto;

import java.util.Random;

public class PaphFinishFragment extends BaseReviewFragment {

  private FragmentPaphfinishBinding binding;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with the fragment's own context rather than the passed inflater; the binding is
    // kept so setupViews and onResume can reach the views.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_paphfinish, container, false);
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Marks this card as the finish card for the base class before the views are wired.
    cardItem = CardItem.paph_finish;
    setupViews();
  }

  private void setupViews() {
    // A tap anywhere on the completion layout advances through the base class's goNext.
    binding.completeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goNext();
      }
    });
    binding.loginTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Request code 4 identifies the login result; onResume rechecks the login state on return
        // either way.
        startActivityForResult(intent, 4);
      }
    });
    binding.cancelTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        binding.loginLayout.setVisibility(View.GONE);
      }
    });

    int words = AppPreferences.getAllNewCount(context);
    // Total time is rounded up to whole minutes, so for example 61 seconds shows as 2.
    long time = (long) DateUtil.ceilMinutes(AppPreferences.getTotalTimeTranslation(context));
    // Bundle.getInt returns 0 when "score" is absent, so the count animation then targets 0.
    int score = getArguments().getInt("score");
    binding.scoreTv.setText(score + "");
    binding.scoreTv.initCountAnimation(score, new OnVoidActionListener() {
      @Override
      public void onAction() {
        playNumberAnimation();
      }
    });

    binding.wordsCountTv.setText(words + "");
    // Both unit labels are chosen from the value itself, so they follow the number they sit under.
    binding.wordsCountNameTv.setText("\u2248 " + Motto.unitLabel(words));
    binding.continueTimeTv.setText(time + "");
    binding.continueTimeNameTv.setText("\u2248 " + Motto.lessonLabel(time));

    Random random = new Random();
    // nextInt(20) gives 0 to 19, so both quote arrays need at least 20 entries; one shared index
    // keeps the English and Chinese quotes paired.
    int mottoIndex = random.nextInt(20);
    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Campton.Light.otf");
    binding.mottoEnglishTv.setTypeface(typeface);
    binding.mottoEnglishTv.setText(Motto.englishQuotes[mottoIndex]);
    binding.mottoChineseTv.setText(Motto.chineseQuotes[mottoIndex]);

    // The word count and time start invisible so that playNumberAnimation can fade them in after
    // the score.
    binding.wordsCountTv.setAlpha(0);
    binding.continueTimeTv.setAlpha(0);
    binding.scoreTv.startCountAnimation();

    // The new-word counters are cleared only after words has been read and shown above; moving
    // these resets earlier would display 0.
    AppPreferences.setAllNewCount(activity, 0);
    AppPreferences.setCompleteNewCount(activity, 0);
  }

  private void playNumberAnimation() {
    // Clears any animation still attached to the score view so num_animation starts from its first
    // frame.
    binding.scoreTv.clearAnimation();
    Animation numAnimation = AnimationUtils.loadAnimation(activity, R.anim.num_animation);
    binding.scoreTv.setAnimation(numAnimation);
    numAnimation.start();

    ObjectAnimator fadeInWordCount = new ObjectAnimator();
    // Word count fades from 0 to 1 over 1000 ms; with the chained time fade the whole reveal takes
    // about 2 seconds.
    fadeInWordCount = ObjectAnimator.ofFloat(binding.wordsCountTv, "alpha", 0, 1);
    fadeInWordCount.setDuration(1000);
    fadeInWordCount.start();

    new ObjectAnimator();
    final ObjectAnimator fadeInTime = ObjectAnimator.ofFloat(binding.continueTimeTv, "alpha", 0, 1);
    fadeInTime.setDuration(1000);

    // The time fades in once the word count has finished fading in
    fadeInWordCount.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        fadeInTime.start();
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
  public void onResume() {
    super.onResume();
    // This runs on every resume, including the return from LoginActivity. When isLoggedIn() is
    // false, a prompt hidden through cancelTv shows again.
    if (AppDataManager.getInstance().isLoggedIn()) {
      binding.loginLayout.setVisibility(View.GONE);
    } else {
      binding.loginLayout.setVisibility(View.VISIBLE);
    }
  }
}
