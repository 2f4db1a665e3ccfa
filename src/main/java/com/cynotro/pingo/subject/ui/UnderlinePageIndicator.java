/*
 * Draws one bar along the bottom of the view and moves it with the pager. The bar is as wide as
 * one page slot, or as wide as a set width. As the pager's OnPageChangeListener, it stores the
 * page and scroll offset, redraws, and forwards each call to the optional listener. onDraw divides
 * the padded width by the page count and places the bar at position plus offset. onMeasure sizes
 * the height to the line when the content is wrapped.
 */
package com.cynotro.pingo.subject.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line under the tab of the current page, following the pager while it scrolls. Page changes are
 * passed on to the listener given with setOnPageChangeListener.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    private int position;
    /**
     * positionOffset is the fraction, from 0 to 1, of the way from page position to the next page,
     * as ViewPager reports it.
     */
    private float positionOffset;

    private boolean fades;
    private float lineHeight;
    private int underlineWidth;
    private boolean roundCorner;
    private int cornerRadius;

    public UnderlinePageIndicator(Context context) {
        super(context);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The start page is read here so the bar sits correctly before the first scroll event
        // arrives.
        position = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With fades the line shows only while the pager is being dragged.
     */
    public void setFades(boolean fades) {
        this.fades = fades;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 0 (the default) fills the view's height.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /**
     * 0 (the default) draws the line as wide as a tab; otherwise it is centred under the tab.
     */
    public void setUnderlineWidth(int underlineWidth) {
        this.underlineWidth = underlineWidth;
        invalidate();
    }

    public void setRoundCorner(boolean roundCorner, int radius) {
        this.roundCorner = roundCorner;
        this.cornerRadius = radius;
        invalidate();
    }

    /**
     * Wrapping the content, the view is as high as its line (3dp when no height is set) and its
     * paddings.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dp at density 2 is 6 px. With 4 px of padding above and below, the wanted
        // height is 14, which resolveSize may cut down to the parent's limit.
        float line = lineHeight > 0 ? lineHeight : 3 * getResources().getDisplayMetrics().density;
        int height = (int) Math.ceil(line) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        // With fades, the bar shows only mid-scroll. At rest, or after onPageSelected has set the
        // offset to 0, nothing is drawn.
        if (fades && positionOffset == 0) {
            return;
        }

        // Example: 300 px of inner width and 3 pages give 100 px slots, and position 1 with offset
        // 0.5 starts the slot at 150.
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
        float left = getPaddingLeft() + tabWidth * (position + positionOffset);
        float width = underlineWidth > 0 ? underlineWidth : tabWidth;
        // A narrower bar is centred in its slot; for example, a 40 px bar moves right by 30 and
        // spans 180 to 220.
        left += (tabWidth - width) / 2;
        float height = lineHeight > 0 ? lineHeight : getHeight() - getPaddingBottom() - getPaddingTop();

        // The bar is anchored to the bottom padding edge and grows upward by its height.
        lineRect.set(left, getHeight() - getPaddingBottom() - height, left + width, getHeight() - getPaddingBottom());
        if (roundCorner) {
            canvas.drawRoundRect(lineRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(lineRect, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Selecting a page clears any offset, so the bar snaps to the chosen slot.
        this.positionOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
