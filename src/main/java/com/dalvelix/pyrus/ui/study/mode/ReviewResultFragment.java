/*
 * Review mode that starts with the result flipper on its second child and visible, the hint and
 * answer areas hidden, a transparent root, and a white voice layout and cancel button. Its
 * showResult hides the input, shows the OK button, hides okIcon and fades the OK icons in over one
 * second.
 */
package com.dalvelix.pyrus.ui.study.mode;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalvelix.pyrus.ui.fragment.study.mode.base.BaseStudyFragment;

/**
 * 显示结果
 */
@SuppressLint("NewApi")
public class ReviewResultFragment extends BaseStudyFragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		resetViewsForReview();
	}

	/**
	 * 重置信息显示方式
	 */
	private void resetViewsForReview()
	{
		// Clearing the layout transition makes the visibility changes below apply at once instead
		// of animating.
		contentLayout.setLayoutTransition(null);
		resultFlipper.setDisplayedChild(1);
		resultFlipper.setVisibility(View.VISIBLE);
		hintLayout.setVisibility(View.GONE);
		answerLayout.setVisibility(View.GONE);
		rootLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
		voiceLayout.setBackgroundColor(Color.WHITE);
		cancelButton.setBackgroundColor(Color.WHITE);
	}
		

	@Override
	protected void showResult()
	{
		inputLayout.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.VISIBLE);	
		resultFlipper.setVisibility(View.VISIBLE);
		okButton.setVisible(true);
		// hideView runs before the fade starts, yet the animator still updates okIcon's alpha on
		// every frame.
		hideView(okIcon);
		fadeOutOkIcon();
	}
	
	/**
	 * 渐隐OK图标
	 */
	private void fadeOutOkIcon()
	{
		// The value runs from 255 down to 0, so the icon alpha 255−v rises from 0 to 255 and
		// okIcon's float alpha from 0 to 1.
		final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), 255, 0);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int evaluatedValue = (int) animation.getAnimatedValue();
                okButton.getIcon().setAlpha(255 - evaluatedValue);
                okIcon.setAlpha((255-evaluatedValue)/255f);

            }
        });
        animator.start();
	}

}
