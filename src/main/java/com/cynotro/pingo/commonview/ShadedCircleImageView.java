/*
 * Draws whatever CircleHeadImageView draws and then paints a black disc over it whose opacity is
 * set by setShadeAlpha, so 0, the default, leaves it unchanged and higher values darken it.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ShadedCircleImageView extends CircleHeadImageView{

    private int shadeAlpha;
    private Paint shadePaint;

    private void initPaint() {
        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setAntiAlias(true);
        setBackgroundColor(0);
    }

    public ShadedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ShadedCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShadedCircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public void setShadeAlpha(int alpha) {
        // Paint.setAlpha takes 0 to 255; invalidate() redraws with the new shade.
        shadeAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One pixel past half the width: width 100 gives radius 51 centred at (50, height / 2).
        int radius = getWidth() / 2 + 1;
        final int centerW = getWidth() / 2;
        final int centerH = getHeight() / 2;
        shadePaint.setStyle(Paint.Style.FILL);
        // 0x000000 is black with alpha 0; setAlpha right after supplies the real opacity.
        shadePaint.setColor(0x000000);
        shadePaint.setAlpha(shadeAlpha);
        canvas.drawCircle(centerW, centerH, radius, shadePaint);
    }
}
