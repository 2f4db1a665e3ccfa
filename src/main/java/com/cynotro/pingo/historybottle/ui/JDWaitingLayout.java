/*
 * Draws a centred row of filled circles, one per colour in dotColors, as a waiting indicator. Each
 * onDraw paints the dots, rotates the colours one place to the right and schedules another redraw
 * 200 ms later, so the shades appear to move along the row for as long as the view keeps drawing.
 */
package com.cynotro.pingo.historybottle.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynotro.common.util.DensityUtils;

public class JDWaitingLayout extends View {
    private Paint paint;

    private int dotDiameter;
    private int dotHeight;
    private int dotGap;
    private int[] dotColors;
    private int dotCount;

    private int colorLight;
    private int colorMid;
    private int colorDark;

    private int refreshDelay;

    public JDWaitingLayout(Context context) {
        super(context, null, 0);

        init();
    }

    public JDWaitingLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        init();
    }

    public JDWaitingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }


    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Opaque ARGB greys from light to dark; their order sets the starting pattern.
        colorLight= 0xFFF0F0F0;
        colorMid = 0xFFE5E5E5;
        colorDark = 0xFFA6A6A6;

        dotColors = new int[]{
                colorLight, colorMid, colorDark};

        dotCount = dotColors.length;

        dotDiameter = DensityUtils.dipToPx(getContext(), 10);
        // Used only to centre the dots vertically.
        dotHeight = dotDiameter;

        // Example: a 30 px dot gives a 15 px gap.
        dotGap = dotDiameter / 2;

        refreshDelay = 200;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDots(canvas);
    }

    private void drawDots(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();

        // Example with 30 px dots and 15 px gaps: 3 × 30 + 2 × 15 = 120, so a 200 px wide view
        // starts at x = 40.
        int totalWidth = dotCount * dotDiameter + (dotCount - 1) * dotGap;
        int startX = (width - totalWidth) / 2;
        int startY = (height - dotHeight) / 2;

        // Integer division happens first, so an odd diameter such as 31 gives a radius of 15.0.
        float radius = dotDiameter / 2;

        for (int i = 0; i < dotCount; i++) {
            paint.setColor(dotColors[i]);
            // Equals startX + i × (diameter + gap) + radius; with the numbers above, dot 1 is
            // centred at 40 + 45 + 15 = 100.
            float cx = startX + 2 * i * radius +radius+ i * dotGap;
            float cy = startY + radius;
            canvas.drawCircle(cx, cy, radius, paint);
        }

        // shift the colours by one dot for the next frame
        rotateColors(dotColors);
        // Keeps the animation going; every frame asks for the next one.
        this.postInvalidateDelayed(refreshDelay);
    }

    /**
     * Rotates right by one: [light, mid, dark] becomes [dark, light, mid]. Null arrays and arrays
     * shorter than two are left as they are.
     */
    private void rotateColors(int[] colors) {
        if (colors != null && colors.length >= 2) {
            int count = colors.length;
            int last = colors[count - 1];
            for (int i = count - 1; i > 0; i--) {
                colors[i] = colors[i - 1];
            }
            colors[0] = last;
        }
    }
}
