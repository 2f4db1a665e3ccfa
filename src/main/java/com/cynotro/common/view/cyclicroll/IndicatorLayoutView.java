/*
 * A horizontal row of indicator dots, one Dot child per page, mirrored in the dots list.
 * setDotCount trims or appends dots to reach the requested count and then marks the current one,
 * while setCurrentIndex paints the newly selected dot and restores the previous one. A dot shows a
 * drawable resource when one is set, otherwise Dot draws a colored circle whenever it has no
 * background. Sizes and spacing are converted from dp, and the setters for sizes, spacing, colors
 * and drawables affect only dots added or restyled afterwards.
 */
package com.cynotro.common.view.cyclicroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class IndicatorLayoutView extends LinearLayout {
    /**
     * Entry i is child view i, an alignment that removeViews in setDotCount and the lookups in
     * setCurrentIndex rely on.
     */
    private ArrayList<Dot> dots = new ArrayList<Dot>();
    private Context context;
    /**
     * -1 means no drawable is set, so colors are used.
     */
    private int normalResId = -1;
    private int selectedResId = -1;
    private int normalColor = Color.GREEN;
    private int selectedColor = Color.RED;
    private int dotSize = 7;
    private int dotSpacing = 10;
    /**
     * -1 means no dot has been selected yet.
     */
    private int currentIndex = -1;

    class Dot extends View {

        Paint paint = new Paint();

        public Dot(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Dot(Context context) {
            this(context, null);
        }

        private int color = Color.WHITE;

        public void setColor(int color){
            this.color = color;
            this.invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getBackground() == null) {
                // Saves and restores the paint's own color around drawing the circle.
                int color = paint.getColor();
                paint.setColor(this.color);
                // Radius is half the height with the center at (r, r), so the circle fills a
                // square dot of dotSize.
                int r = getHeight() / 2;
                canvas.drawCircle(r, r, r, paint);
                paint.setColor(color);
            }
        }
    }


    public IndicatorLayoutView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initDimensions();
    }

    public IndicatorLayoutView(Context context) {
        this(context,null);
    }

    private void initDimensions() {
        // Converts the 7dp and 10dp defaults to pixels once; the setters convert their own
        // arguments.
        dotSize = dp2px(dotSize);
        dotSpacing = dp2px(dotSpacing);
    }

    public void setDotCount(int count, int current) {
        int newDot = count;
        if (dots != null) {
            int size = dots.size();
            // remove old dots
            if (size > count) {
                // Shrinking from 5 to 3 keeps dots 0 to 2 in a new list and removes child views 3
                // and 4.
                dots = new ArrayList<Dot>(dots.subList(0, count));
                removeViews(count, size - count);
                newDot = 0;
            } else if (size < count) {
                newDot = count - size;
            } else {
                newDot = 0;
            }
        } else {
            dots = new ArrayList<IndicatorLayoutView.Dot>();
        }

        // add dots
        for (int i = 0; i < newDot; i++) {
            // -1 appends at the end.
            addDot(-1);
        }

        // Runs even when the count is unchanged, so the current dot is repainted.
        setCurrentIndex(current);

    }

    protected void addDot(int index) {
        LayoutParams layoutParams = new LayoutParams(dotSize, dotSize);
        Dot dot = new Dot(context);

        // The first dot gets no left margin, so spacing appears only between dots.
        if (dots.isEmpty()) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = dotSpacing;
        }

        dot.setLayoutParams(layoutParams);
        // A set drawable takes precedence over the normal color.
        if (normalResId != -1) {
            dot.setBackgroundResource(normalResId);
        } else {
            dot.setColor(normalColor);
        }

        // A non-negative index inserts at the same position in both the views and the list,
        // keeping them aligned.
        if (index >= 0) {
            addView(dot, index);
            dots.add(index, dot);
        } else {
            addView(dot);
            dots.add(dot);
        }
    }

    protected void setCurrentIndex(int index) {
        if (dots == null) {
            return;
        }

        // set state
        if (index >= 0 && index < dots.size()) {
            Dot dot = dots.get(index);
            if (selectedResId != -1) {
                dot.setBackgroundResource(selectedResId);
            } else {
                // Clearing the background makes Dot.onDraw paint the circle, since it draws only
                // when there is no background.
                dot.setBackgroundResource(0);
                dot.setColor(selectedColor);
            }
        }

        // clear old state
        if (currentIndex != index) {
            // The old dot may have been removed when setDotCount shrank the row, so its index is
            // range-checked.
            if (currentIndex >= 0 && currentIndex < dots.size()) {
                Dot dot = dots.get(currentIndex);
                if (normalResId != -1) {
                    dot.setBackgroundResource(normalResId);
                } else {
                    dot.setBackgroundResource(0);
                    dot.setColor(normalColor);
                }
            }
        }

        currentIndex = index;
    }

    public void setDotSize(int dotSize) {
        // Existing dots keep their layout params; only dots created afterwards use the new size.
        this.dotSize = dp2px(dotSize);
    }

    public void setColors(int normalColor, int selectedColor) {
        // Unselected dots already shown keep their old color until they are restyled.
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setDrawables(int normalDrawableId, int selectedDrawableId) {
        this.normalResId = normalDrawableId;
        this.selectedResId = selectedDrawableId;
    }

    public void setDotSpacing(int dotSpacing) {
        this.dotSpacing = dp2px(dotSpacing);
    }

    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dots cleared on detach are still the children, so they are taken back in order.
        for (int i = dots.size(); i < getChildCount(); i++) {
            dots.add((Dot) getChildAt(i));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the list is emptied; the views stay as children and are collected again on attach.
        dots.clear();
    }
}
