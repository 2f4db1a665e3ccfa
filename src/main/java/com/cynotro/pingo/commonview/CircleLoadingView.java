/*
 * Draws a loading indicator: a translucent filled circle, an optional ring, and a pie wedge that
 * grows clockwise from 12 o'clock as progress goes from 0 to 1. setProgress turns the fraction
 * into a sweep angle and posts an invalidate, and onDraw reads the color, angle and stroke fields
 * on each pass.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形 loading 界面
 */
public class CircleLoadingView extends View {
    private Paint paint;

    // 进度条颜色
    private int progressColor = 0xFFFFFFFF;
    // View 的背景色
    private int fillColor = 0x1A000000;
    // 扫过的角度
    private float sweepAngle = 0.0f;
    // 边框线宽
    private int strokeWidth = 2;

    // 是否显示边框
    private boolean showStroke = true;

    private RectF rect;

    public CircleLoadingView(Context context) {
        super(context);

        initPaint();
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        int cx = width / 2;
        int cy = height / 2;

        // The radius is half the shorter side minus the full stroke width, leaving room for the
        // ring; a 100x80 view gives 40 - 2 = 38.
        int radius = width > height ? cy : cx;
        radius -= strokeWidth;

        // 画背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.fillColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // 是否绘制边框
        if (showStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(this.progressColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }

        // 画进度
        if (sweepAngle != 0.0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressColor);

            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(rect, 270.0f, sweepAngle, true, paint);
        }
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overridden without calling super, so the View background is untouched and the color is
        // used only for the circle fill.
        this.fillColor = backgroundColor;
    }

    public void setProgress(float progress) {
        // Clamped to 0 to 1 and scaled to degrees: 0.25 gives 90, 1.5 gives 360 and -0.2 gives 0.
        progress = progress > 1.0f ? 1.0f : progress;
        progress = progress < 0 ? 0.0f : progress;

        this.sweepAngle = progress * 360;

        postInvalidate();
    }
}
