/*
 * Sizes an image view to its drawable's aspect ratio. The width comes from the parent's spec, or
 * from the drawable when unconstrained, and the height follows from the ratio. The last specs and
 * drawable are remembered, so a repeated measure with the same inputs reuses the previous size.
 */
package com.cynotro.pingo.operation.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OperationMaxImageView extends ImageView {

    /**
     * Inputs of the last full measure. They start at 0 and null, so a first call with two zero
     * specs and no drawable skips straight to reusing the unmeasured 0 by 0 size.
     */
    private int lastWidthSpec;

    private int lastHeightSpec;

    private Drawable lastDrawable;

    public OperationMaxImageView(Context context) {
        super(context);
    }

    public OperationMaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is recomputed only when either spec or the drawable differs from the previous call.
        if (lastWidthSpec != widthMeasureSpec || lastHeightSpec != heightMeasureSpec
                || lastDrawable != getDrawable()) {
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
            Drawable drawable = getDrawable();
            lastDrawable = drawable;
            int width = 0;
            int height = 0;
            if (drawable != null) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // A drawable without an intrinsic size, such as a plain color, leaves width and
                // height at 0 and falls back to the default measure.
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                    width = MeasureSpec.getSize(widthMeasureSpec);
                    // EXACTLY and AT_MOST both take the spec size as the width, so the image fills
                    // the available width even when it is smaller; only UNSPECIFIED uses the
                    // drawable's own width.
                    switch (widthMode) {
                        case MeasureSpec.EXACTLY:
                            break;
                        case MeasureSpec.AT_MOST:
                            break;
                        default: {
                            width = intrinsicWidth;
                        }
                    }
                    // Integer math keeps the ratio: a 600 by 300 drawable under an AT_MOST width
                    // of 1080 gives 300 * 1080 / 600 = 540.
                    height = intrinsicHeight * width / intrinsicWidth;
                }
            }
            // With a zero result, for example from a spec size of 0, the original specs are passed
            // on unchanged.
            if (width > 0 && height > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // onMeasure must always set a measured dimension, so the cached branch sets the
            // previous size again.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
