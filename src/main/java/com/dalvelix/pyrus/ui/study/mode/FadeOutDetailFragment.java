/*
 * Study mode whose result step hides the hint, answer and input areas and then plays a one-second
 * fade. During the fade, the root's white overlay clears while the OK button icon, okIcon and the
 * white voice-layout background fade in. onActivityCreated resets the result flipper to its first
 * child. The overriding showResult shows the OK button and then starts the fade.
 */
package com.dalvelix.pyrus.ui.study.mode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalvelix.pyrus.ui.fragment.study.mode.base.BaseStudyFragment;

/**
 * 渐显答案模式Fragment
 */
public class FadeOutDetailFragment extends BaseStudyFragment 
{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		resetFlipper();
	}
	
	/**
	 * 重置信息显示方式
	 */
	private void resetFlipper()
	{
		resultFlipper.setDisplayedChild(0);
	}
	
	protected void showOkButtonAndFade() 
	{
		okButton.setVisible(true);
		fadeOutAndShowDetail();
	}
	
	
	/**
	 * 显示内容
	 */
	private void fadeOutAndShowDetail()
	{
		// The value runs from 255 down to 0. Each frame, v sets the overlay alpha to v and the
		// icon alpha to 255−v. For example, at v=255 the overlay is opaque white and the icons are
		// invisible; at v=0 the opposite holds.
		final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), 255, 0);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int evaluatedValue = (int) animation.getAnimatedValue();
                rootLayout.setBackgroundColor(Color.argb(evaluatedValue, 255, 255, 255));
                okButton.getIcon().setAlpha(255 - evaluatedValue);
                okIcon.setAlpha((255-evaluatedValue)/255f);
                voiceLayout.setBackgroundColor(Color.argb(255 - evaluatedValue, 255, 255, 255));

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // okIcon is hidden only after its alpha has reached full.
                hideView(okIcon);
            }
        });
        animator.start();
	}

	@Override
	protected void showResult() 
	{
		hintLayout.setVisibility(View.GONE);
		answerLayout.setVisibility(View.GONE);
		inputLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.VISIBLE);
		resultFlipper.setVisibility(View.VISIBLE);
		showOkButtonAndFade();
	}

}
