/*
 * Scales and fades ViewPager pages by their distance from the centre. A centred page is full size
 * and opaque, and a page one position away or further is at 0.88 scale and 0.65 alpha.
 */
package com.dalvelix.pyrus.ui.transform;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class BookPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        //--将整个界面压缩在一个安全距离--//

        float distance = 0.88f;
        float gapScale = 1 - distance;
        float minAlpha = 0.65f;
        float alphaGap = 1 - minAlpha;

        float scale;
        if (position < -1) {
            scale = computeScale(-1);
            page.setAlpha(minAlpha);
        } else if (position > 1) {
            scale = computeScale(1);
            page.setAlpha(minAlpha);
        } else {
            scale = computeScale(position);
            // Alpha follows scale linearly: at position 0.5 the scale is 0.94, giving ((0.94 -
            // 0.88) / 0.12) * 0.35 + 0.65 = 0.825.
            page.setAlpha(((scale - distance) / gapScale) * alphaGap + minAlpha);

        }
        page.setScaleX(scale);
        page.setScaleY(scale);

        if(Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }

    }

    private float computeScale(float position) {
        float distance = 0.88f;
        float gapScale = 1 - distance;
        // Both branches give 1 at position 0 and 0.88 at -1 or 1.
        if (position < 0) {
            return (1 + position) * gapScale + distance;
        } else {
            return (1 - position) * gapScale + distance;
        }
    }
}
