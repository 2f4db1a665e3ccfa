/*
 * Horizontal RecyclerView that gives each child a depth and a darkening overlay from its distance
 * to the list's centre. With static transformations enabled, the framework asks
 * getChildStaticTransformation for each child as it draws. transformChild builds a Camera matrix
 * and, for NearImageView children, sets the overlay alpha. invalidateChildren redraws every child,
 * so these values follow the children's new positions.
 */
package com.cynotro.pingo.near.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

public class NearRecyclerView extends RecyclerView {

    private Camera camera = new Camera();
    /**
     * Camera z for a centred child; negative z moves it toward the viewer, so it draws larger.
     */
    private int maxDepth = -120;
    /**
     * Overlay alpha for a child one child width or more from the centre.
     */
    private int maxAlpha = 143;

    public NearRecyclerView(Context context) {
        super(context);

        initRecycler();
    }

    public NearRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRecycler();
    }

    public NearRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initRecycler();
    }

    private void initRecycler() {
        setHasFixedSize(true);
        LinearLayoutManager manager = createLayoutManager(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);

        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);

        setOnScrollListener(new NearRecyclerScrollListener(this));
    }

    protected LinearLayoutManager createLayoutManager(int orientation) {
        return new LinearLayoutManager(getContext(), orientation,false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);
        // Cleared and set to matrix type, so only the camera matrix applies, not values left from
        // a previous draw.
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        //获得child的index
        findChildIndex(child);
        transformChild(child, t);
        // Returning true tells the parent to apply the transformation.
        return true;
    }

    private int centerX(View v) {
        return v.getLeft() + v.getWidth() / 2;
    }

    private int findChildIndex(View views) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == views) {
                return i;
            }
        }
        return -1;
    }

    final void invalidateChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.invalidate();
        }
    }

    private void transformChild(View child, Transformation t) {
        // save and restore keep one child's translation from adding to the next.
        camera.save();
        int w = getWidth();
        int h = getHeight();

        final Matrix matrix = t.getMatrix();
        final int recyclerCenterX = w / 2;
        final int childCenterX = centerX(child);
        final int childWidth = child.getWidth();
        final int range = (childWidth);
        // Example: a width of 1080 puts the centre at 540; a 200 px child centred at 640 has
        // distance 100, so d = 0.5, z = -60 and alpha = 71.
        final int distance = Math.abs(childCenterX - recyclerCenterX);
        if (distance < range) {
            final float d = 1.0f - (distance * 1.0f) / range;
            // 计算深度
            final float z = maxDepth * d;
            // 透明度
            final int alpha = (int) (maxAlpha * distance * 1.0f / range);
            camera.translate(0.0f, 0.0f, z);
            if (child instanceof NearImageView) {
                ((NearImageView)child).setCircleAlpha(alpha);
            }
        } else {
            // At one child width or more from the centre, the child gets no depth and the full
            // overlay.
            camera.translate(0.0f,0.0f,0.0f);
            if (child instanceof NearImageView) {
                ((NearImageView)child).setCircleAlpha(maxAlpha);
            }
        }

        camera.getMatrix(matrix);
        // Pre- and post-translating by half the list size makes the projection pivot on (w/2, h/2)
        // instead of the origin.
        matrix.postTranslate(w / 2, h / 2);
        matrix.preTranslate(-(w / 2),-(h / 2));
        camera.restore();
    }

}
