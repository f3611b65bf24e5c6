/*
 * Counts the text up from 0 to a stored target over one second, then invokes an optional end
 * callback. initCountAnimation stores the target and callback, and startCountAnimation runs the
 * count with them.
 */
package com.dalvelix.pyrus.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvelix.pyrus.callback.OnVoidActionListener;

/**
 * 数字滚动的TextView：从0数到目标值，数完后回调。
 */
public class RiseNumTextView extends TextView {

    private int target;
    private OnVoidActionListener onEnd;

    public RiseNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCountAnimation(int target, OnVoidActionListener onEnd) {
        this.target = target;
        this.onEnd = onEnd;
    }

    public void startCountAnimation() {
        // Each call builds a new animator from the current target. Without a prior
        // initCountAnimation the target is 0, so the text only ever shows 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, so each frame shows a whole number, and the last
                // frame shows the target.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so the callback fires
                // either way.
                if (onEnd != null) {
                    onEnd.onAction();
                }
            }
        });
        animator.start();
    }
}
