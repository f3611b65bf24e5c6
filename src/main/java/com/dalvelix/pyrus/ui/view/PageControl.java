/*
 * Draws a row of dots, one per page, and highlights the dot whose index equals current. bindPager
 * hooks up a ViewPager so each selected page moves the highlight, and it passes every page
 * callback on to an optional listener. setPointCount sets the number of dots and resets the
 * highlight to the first one. The view's size comes from the dot radius, with each dot in a cell
 * four radii wide.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dalvelix.pyrus.R;

/**
 * 页面指示圆点：一页一个点，当前页的点高亮。
 */
public class PageControl extends View {

    private int pointCount;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final int selectedColor, normalColor;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3.5 dp in pixels; e.g. at density 2 the radius is 7 px.
        radius = 3.5f * getResources().getDisplayMetrics().density;
        selectedColor = getResources().getColor(R.color.page_control_selected);
        normalColor = getResources().getColor(R.color.page_control_normal);
    }

    public void setPointCount(int count) {
        pointCount = count;
        // Resets the highlight to the first page. requestLayout is needed because the measured
        // width depends on the count, and invalidate redraws the dots.
        current = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Moves control's dot with the pager's page and hands every page callback on to listener
     * (null for none): a screen such as the guide learns of page changes only through this.
     */
    public void bindPager(ViewPager pager, final PageControl control, final ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Writes to the control argument, which need not be this view. The position is
                // stored unchecked, so a page index at or past pointCount leaves no dot
                // highlighted.
                control.current = position;
                control.invalidate();
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void bindViewPager(ViewPager pager, PageControl control, ViewPager.OnPageChangeListener listener) {
        bindPager(pager, control, listener);
    }

    public void setupWithViewPager(ViewPager pager, PageControl control, ViewPager.OnPageChangeListener listener) {
        bindPager(pager, control, listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 5 dots of radius 7 px give 5*28 = 140 px plus horizontal padding, and the height is
        // one diameter, 14 px, plus vertical padding. resolveSize lets the parent's spec override
        // these.
        int width = (int) (pointCount * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are centred, each in a cell of four radii.
        float left = (getWidth() - pointCount * radius * 4) / 2 + radius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            // Dot centres are one cell apart. With 5 dots of radius 7 in a 200 px wide view, the
            // first centre is (200-140)/2+14 = 44 and the last is 44+4*28 = 156.
            canvas.drawCircle(left + i * radius * 4, y, radius, paint);
        }
    }
}
