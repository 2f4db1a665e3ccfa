/*
 * Measures the image view as a square by passing a single measure spec for both dimensions.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 等边长的imageview， 使用最小边作为长度
 */
public class EqualSideImageView extends ImageView {

    public EqualSideImageView(Context context) {
        super(context);
    }

    public EqualSideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualSideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetSizeSpec = widthMeasureSpec;

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // When the width is at least the height and the height is bounded, the smaller height spec
        // wins; e.g. width EXACTLY 300 with height AT_MOST 200 gives 200 for both.
        if(w >= View.MeasureSpec.getSize(heightMeasureSpec)) {
            if(heightMode == View.MeasureSpec.AT_MOST
                    || heightMode == View.MeasureSpec.EXACTLY) {
                targetSizeSpec = heightMeasureSpec;
            }
        } else if(widthMode != View.MeasureSpec.AT_MOST
                && widthMode != View.MeasureSpec.EXACTLY) {
            targetSizeSpec = heightMeasureSpec;
        }
        // The same spec for both sides is what makes the result square.
        super.onMeasure(targetSizeSpec, targetSizeSpec);
    }
}
