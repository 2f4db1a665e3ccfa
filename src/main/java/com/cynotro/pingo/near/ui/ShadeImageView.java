/*
 * Image view that draws a black circle over its image, with opacity from setShadeAlpha; the
 * default alpha of 0 leaves the image unshaded.
 */
package com.cynotro.pingo.near.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShadeImageView extends ImageView {

    private Paint paint;
    private int alpha;

    public ShadeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }

    public ShadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public ShadeImageView(Context context) {
        super(context);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // A transparent background means only the circle darkens the view.
        setBackgroundColor(0);
    }

    public void setShadeAlpha(int alpha) {
        this.alpha = alpha;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Example: width 100 and height 80 give a circle centred at (50, 40) with radius 52, so
        // the shade reaches 2 px past the left and right edges.
        int radius = getWidth() / 2 + 2;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        paint.setAlpha(alpha);

        canvas.drawCircle(cx, cy, radius, paint);
    }


}
