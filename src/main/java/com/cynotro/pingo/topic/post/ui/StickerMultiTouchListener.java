/*
 * Drags a sticker with one finger and scales and rotates it with two. A first touch stores the
 * decal centre on the layout, plus the first point and its angle; a second finger adds the start
 * span, angle, scale and rotation. Moves then apply either a translation delta or a span-ratio
 * scale with rotation from the mean angle change. Release commits a one-finger drag and, if the
 * moved flag is still set, reports the last point to the layout.
 */
package com.cynotro.pingo.topic.post.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class StickerMultiTouchListener implements View.OnTouchListener {
    private final int modeNone = 0;

    private final int modePointerOne = 1;

    private final int modePointerTwo = 2;

    private int mode;

    final StickerLayout layout;

    StickerMultiTouchListener(StickerLayout layout) {
        this.layout = layout;
        firstDownPoint = new PointF();
        secondDownPoint = new PointF();
        firstPinchPoint = new PointF();
        secondPinchPoint = new PointF();
        lastPoint = new PointF();
    }

    private PointF firstDownPoint;

    private PointF secondDownPoint;

    private PointF firstPinchPoint;

    private PointF secondPinchPoint;

    private PointF lastPoint;

    private float initialSpan;

    private float initialScale;

    private float initialRotation;

    private float startDistance;

    private float secondStartDistance;

    private float currentDistance1;

    private float currentDistance2;

    /**
     * Set on the first touch and cleared by a second finger or by straying more than 50 px; if it
     * is still set at release, the layout is notified.
     */
    private boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = modePointerOne;
                layout.lastPoint = layout.centerOf(layout.decalLayout);
                firstDownPoint.set(event.getX(0), event.getY(0));
                lastPoint.set(event.getX(), event.getY());
                // Named as a distance but holds the angle from the decal centre to the first
                // touch; the other distance fields below also hold angles.
                startDistance = layout.angle(layout.lastPoint, firstDownPoint);
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = modePointerTwo;
                secondDownPoint.set(event.getX(1), event.getY(1));
                // Start span between the two fingers; the pinch scale follows its ratio.
                initialSpan = (float)layout.distance(firstDownPoint, secondDownPoint);
                secondStartDistance = layout.angle(layout.lastPoint, secondDownPoint);
                initialScale = layout.decalLayout.getScaleX();
                initialRotation = layout.decalLayout.getRotation();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(layout.selected) {
                    if (mode == modePointerTwo) {
                        // 放大缩小旋转
                        firstPinchPoint.set(event.getX(0), event.getY(0));
                        secondPinchPoint.set(event.getX(1), event.getY(1));
                        currentDistance1 = layout.angle(layout.lastPoint, firstPinchPoint);
                        currentDistance2 = layout.angle(layout.lastPoint, secondPinchPoint);
                        // 计算旋转以及放大比例
                        float scale = (float) layout.distance(firstPinchPoint, secondPinchPoint) / initialSpan * initialScale;
                        // The rotation change is the mean of both fingers' angle changes, so 10
                        // and 20 give 15. The scale above is the span ratio times the start scale,
                        // so a span going from 100 to 150 at scale 1.0 gives 1.5.
                        float oddRotation = (currentDistance2 - secondStartDistance + currentDistance1 - startDistance) / 2;
                        float rotation = initialRotation + oddRotation;
                        // 对旋转角度进行判断，如果旋转角度较大，那么认为旋转无效，因为此时无法确认是缩放还是旋转手势
                        if(Math.abs(oddRotation) > 60.0F) {
                            // Past 60 the current rotation is kept, so this frame only scales.
                            rotation = layout.decalLayout.getRotation();
                        }
                        // 经过判断，通过旋转、放大比例来进行设置
                        layout.applyScaleRotation(scale, rotation);
                    } else if(mode == modePointerOne){
                        // 拖动操作
                        float x = event.getX();
                        float y = event.getY();
                        if (Math.abs(firstDownPoint.x - x) > 50
                                || Math.abs(firstDownPoint.y - y) > 50) {
                            moved = false;
                        }
                        // Moves by the delta since the previous event, then stores this point for
                        // the next delta.
                        layout.translate(x - lastPoint.x, y - lastPoint.y);
                        lastPoint.set(x, y);
                        layout.postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lifted second finger or a cancel also ends here; the mode returns to none, so
                // moves by a remaining finger are ignored until a new down.
                if(mode == modePointerOne) {
                    layout.commitTranslation();
                }

                if(moved) {
                    layout.notifyDrag(lastPoint);
                }

                mode = modeNone;

                break;
            default:
                break;
        }
        return true;
    }

}
