/*
 * Draws a filled pie wedge in a fixed 41dp square with a 60%-transparency black paint, but only
 * after startSweep has been called. startSweep stores the start and sweep angles in degrees, turns
 * drawing on and sends message 0 to the view's CoolDownHandler. onDraw reads those same fields, so
 * the wedge shown is whatever angles were last stored when the view redraws.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.pingo.R;

public class CoolDownView extends View {

    float startAngle;
    float sweepAngle;
    int animDuration = 2500;
    private RectF arcBounds;
    private Paint paint;

    private final int baseIndex = 0;
    private final int stepIndex = 1;
    boolean drawing = false;
    Handler handler = new CoolDownHandler(this);

    public CoolDownView(Context context) {
        super(context);
        setup();
    }

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CoolDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        paint = new Paint();
        paint.setColor(ResourceUtils.getColor(R.color.sixty_transparency_black));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The arc's bounds are anchored at the view's top-left corner and do not follow the view's
        // measured size.
        arcBounds = new RectF(0, 0, DensityUtils.dpToPx(getContext(), 41.0F),
                DensityUtils.dpToPx(getContext(), 41.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
        }
    }

    public void startSweep(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        drawing = true;
        handler.sendEmptyMessage(baseIndex);
    }
}
