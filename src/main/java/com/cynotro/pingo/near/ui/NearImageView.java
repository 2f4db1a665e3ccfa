/*
 * Circular head image that draws a darkening disc over its picture, with the disc's opacity set
 * through setCircleAlpha and redrawn at once.
 */
package com.cynotro.pingo.near.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cynotro.pingo.commonview.CircleHeadImageView;

public class NearImageView extends CircleHeadImageView {

    private Paint overlayPaint;
    /**
     * Overlay opacity from 0 to 255; it starts at 0, so nothing is drawn over the image until it
     * is set.
     */
    private int alpha;

    public NearImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initOverlayPaint();
    }

    public NearImageView(Context context, AttributeSet attrs){
        super(context, attrs);

        initOverlayPaint();
    }

    public NearImageView(Context context) {
        super(context);

        initOverlayPaint();
    }

    private void initOverlayPaint(){
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setAntiAlias(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setCircleAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // One pixel beyond half the width, so the disc covers the head's edge.
        int radius = getWidth() / 2 + 1;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        overlayPaint.setStyle(Paint.Style.FILL);

        // TRANSPARENT has zero RGB, so after setAlpha the fill is black at the chosen opacity;
        // 143, for example, gives about 56% black.
        overlayPaint.setColor(Color.TRANSPARENT);
        overlayPaint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, radius, overlayPaint);
    }
}
