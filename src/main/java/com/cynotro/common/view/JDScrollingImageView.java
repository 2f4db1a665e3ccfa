/*
 * Draws a bitmap tiled horizontally and, while running, shifts it by |speed| pixels per frame and
 * schedules scrollRunnable 30 ms later. The bitmap comes from setBitmap, or is decoded lazily from
 * resourceId when absent or recycled. start and stop toggle running and request a redraw;
 * detaching from the window recycles the bitmap.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cynotro.common.util.BitmapUtils;

/**
 * 滚动图片
 */
public class JDScrollingImageView extends View {

    public final int minSpeed = 1;
    public final int defaultSpeed = 4;
    public final int maxSpeed = 10;

    private int resourceId = 0;
    /**
     * Its sign sets the direction through adjustX; its magnitude is the step per frame.
     */
    private int speed = defaultSpeed;

    private Bitmap bitmap;
    private Rect clipRect = new Rect();
    /**
     * Kept within (-bitmap width, 0] before each draw.
     */
    private int offset = 0;
    private boolean running = false; // 是否正在滚动

    /**
     * Run loop in UI Thread
     */
    private Runnable scrollRunnable = new ScrollTask(this);

    public JDScrollingImageView(Context context) {
        this(context, null);
    }

    public JDScrollingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
       }
    
    public JDScrollingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if (canvas != null) {
            Bitmap bmp = loadBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                canvas.getClipBounds(clipRect);

                int bmpWidth = bmp.getWidth();
                           
                // 循环重置
                while(offset <= -bmpWidth) {
                    offset += bmpWidth;
                }
            
                for (int x = offset; x < clipRect.width(); x += bmpWidth) {
                    canvas.drawBitmap(bmp, adjustX(bmpWidth, x), 0, null);
                }

                if (running && speed != 0) { 
                    // Both directions decrease offset; a negative speed is reversed only at draw
                    // time by adjustX.
                    offset -= Math.abs(speed);

                    this.postDelayed(scrollRunnable , 30);
                }
           }
        }
    }

    private Bitmap loadBitmap() {
        // Decodes only when no usable bitmap is held, so a loaded bitmap keeps showing after a new
        // resourceId until it is recycled.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtils.decodeResource(getResources(), resourceId);
        }
        return bitmap;
    }

    private int adjustX(int bmpWidth, int x) {
        // Mirrors the tile position across the clip width, so the same decreasing offset scrolls
        // left to right.
        return speed < 0 ? clipRect.width() - bmpWidth - x : x;
    }

    public void setResourceId(int resourceId) {
        // Ids of zero or below are ignored and do not start scrolling.
        if (resourceId > 0) {
            this.resourceId = resourceId;
            start();
        }    
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap = bitmap;
            start();
        }
    }

    private void start() {
        if (!running) {
            running = true;
            this.redraw();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            this.redraw();
        } 
    }

    /*
     *  如果speed为负，从左向右移动，如果speed为正，从右向左移动
     */
    public void setSpeed(int speed) {
        this.speed = speed; 
        if (running) {
            this.redraw();
        }
    }

    public float getSpeed() {
        return this.speed;
    }

    public boolean isRunning() {
        return running;
    }

    final void redraw() {
        this.invalidate();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // After recycling, loadBitmap decodes resourceId again on the next draw.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
