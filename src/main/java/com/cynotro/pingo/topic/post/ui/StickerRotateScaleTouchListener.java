/*
 * Touch handler for a single-finger rotate-and-scale control. On down it records the decal centre,
 * the touch point, their distance and angle, and the start rotation and scale. Each move and the
 * final up then rescale by the distance ratio and rotate by the angle change.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.MotionEvent;
import android.view.View;

class StickerRotateScaleTouchListener implements View.OnTouchListener {
    final StickerLayout layout;

    StickerRotateScaleTouchListener(StickerLayout layout) {
        this.layout = layout;
    }

    private float startAngle;

    private float startRotation;

    private float startScale;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses the raw action without masking, so secondary-pointer actions fall to the default
        // branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.lastPoint = layout.centerOf(layout.decalLayout);
                layout.touchPoint = layout.readTouchPoint(event, layout.touchPoint);
                // The layout's scale field holds the start distance here, not a scale factor.
                layout.scale = (float)layout.distance(layout.lastPoint, layout.touchPoint);
                startAngle = layout.angle(layout.lastPoint, layout.touchPoint);
                startRotation = layout.decalLayout.getRotation();
                startScale = layout.decalLayout.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:

                layout.touchPoint = layout.readTouchPoint(event, layout.touchPoint);
                layout.scaleRatio(layout.lastPoint, layout.touchPoint);
                float curAngle = layout.angle(layout.lastPoint, layout.touchPoint);
                // For example, a start distance of 80, a current distance of 120 and a start scale
                // of 1 give 1.5.
                float scale = (float)layout.distance(layout.lastPoint, layout.touchPoint) / layout.scale * startScale;
                float rotation = curAngle - startAngle + startRotation;
                // 通过旋转、放大比例来进行设置
                layout.applyScaleRotation(scale, rotation);
                layout.postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                layout.postInvalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
