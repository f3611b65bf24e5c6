/*
 * Draws a grey full ring with a clockwise arc over it. The arc covers progress percent of the
 * circle and starts offset percent of the way round from the top.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvelix.pyrus.R;

/**
 * 圆形进度条：灰色圆环上画出进度弧（0-100），弧从 offset（百分比）处起画。
 */
public class RoundProgressBar extends View {

    private int progress;
    private int offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int bgColor, fgColor;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        bgColor = getResources().getColor(R.color.round_progress_bg);
        fgColor = getResources().getColor(R.color.round_progress_fg);
    }

    public void setProgress(int progress) {
        // Not clamped; a sweep of 360 degrees or more draws the whole ring.
        this.progress = progress;
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insets the oval by the whole stroke width; the stroke is centred on the path, so this
        // keeps it inside the view's bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(bgColor);
        canvas.drawOval(oval, paint);
        paint.setColor(fgColor);
        // Canvas angles start at 3 o'clock and run clockwise, so -90 is 12 o'clock and each
        // percent is 3.6 degrees. E.g. offset 25 and progress 50 give start 0 (3 o'clock) and a
        // 180-degree sweep to 9 o'clock. useCenter false draws only the arc.
        canvas.drawArc(oval, -90 + offset * 3.6f, progress * 3.6f, false, paint);
    }
}
