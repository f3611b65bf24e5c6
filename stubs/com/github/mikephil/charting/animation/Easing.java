// Stand-in for MPAndroidChart's Easing: the easing curves of a chart's entry animation.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad;

        /** The eased progress for the linear progress t (0..1). */
        public float ease(float t) {
            return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
        }
    }
}
