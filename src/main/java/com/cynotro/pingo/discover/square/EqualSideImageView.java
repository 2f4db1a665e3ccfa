/*
 * Measures an ImageView with one measure spec for both sides, so it lays out square whenever that
 * spec is exact. The smaller side's spec wins if that side is bounded; otherwise the larger side's
 * spec is copied to both.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽高相等的正方形ImageView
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
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: width EXACTLY 300 and height AT_MOST 500 take this branch and pass EXACTLY 300
        // for both sides, giving 300x300. Equal sizes go to the else branch.
        if (widthSize < heightSize) {   // 宽度限制,宽高相等(<=widthSize);宽度不限制时按高度
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = widthMeasureSpec;
            } else {
                widthMeasureSpec = heightMeasureSpec;
            }

        } else {    // 高度限制，宽高相等(<=heightSize)；高度不限制时按宽度
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
                widthMeasureSpec = heightMeasureSpec;
            } else {
                heightMeasureSpec = widthMeasureSpec;
            }

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
