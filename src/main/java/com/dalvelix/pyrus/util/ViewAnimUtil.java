/*
 * Animates a view's height to show or hide it. expand and expandWithDuration delegate to
 * expandToHeight, which measures the natural height, starts the view at 1 pixel and grows it.
 * collapse and collapseWithDuration shrink the view from its last measured height and then set it
 * GONE. A duration of 0 or less makes the duration proportional to the height.
 */
package com.dalvelix.pyrus.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimUtil {
    public static void expand(final View v) {
        expandWithDuration(v,0);
    }


    public static void expandWithDuration(final View v,int duration) {
        expandToHeight(v,duration,0);
    }
    public static void expandToHeight(final View v,int duration,int height) {
        // Before its first layout the parent is 0 wide; the width is then left unspecified.
        int parentWidth = ((View) v.getParent()).getWidth();
        v.measure(parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = v.getMeasuredHeight();
        // With height 0 or less the target is the measured natural height; a positive height
        // overrides it.
        final int targetHeight=height<=0?measuredHeight:height;
        LogUtil.logError("targetHeight = " + targetHeight);
        // The view is set to 1 pixel before it is made visible, so it appears already collapsed
        // when the animation starts.
        v.getLayoutParams().height = 1;
        v.requestLayout();
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height switches to WRAP_CONTENT so the view can still
                // resize when its content changes. Earlier frames scale linearly, so halfway
                // through a 300 px target the height is 150 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration(duration <= 0 ? (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density):duration);
        // A derived duration divides pixels by density, so a 300 px target at density 2.0 takes
        // 150 ms.
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        collapseWithDuration(v,0);
    }
    public static void collapseWithDuration(final View v,int duration) {
        // Uses the height from the last measure pass, so the view needs to have been laid out for
        // the collapse to have a starting height.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden rather than set to height 0. Its layout
                // height keeps the previous frame's value, which a later expandToHeight
                // overwrites.
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration(duration<=0?(int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density):duration);
        v.startAnimation(a);
    }
}
