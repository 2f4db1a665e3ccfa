/*
 * Draws a level meter as a red bar over a gray track bitmap that widens outward from the center as
 * the level rises. setDecibel stores the level minus 45, floored at 0, and invalidates; onDraw
 * then has updateClip turn it into a centered rectangle plus two end circles, drawing red through
 * the rectangle at full alpha and through the rounded union at alpha 191.
 */
package com.cynotro.pingo.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class DecibelView extends TextView {
    private Bitmap grayBitmap;
    private int grayWidth;
    private int barHeight;
    private Bitmap redBitmap;
    private Paint p;
    private double decibel;
    private int maxTravel;
    private Path leftPath;
    private Path rightPath;
    private Rect bounds;
    private final int MAX_DECIBEL;
    private final int OFFSET_DECIBEL;

    public DecibelView(Context context) {
        super(context);
        MAX_DECIBEL = 90;
        OFFSET_DECIBEL = 45;
        initBitmaps();
    }

    public DecibelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initBitmaps() {
        grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_decibel_gray);
        redBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_decibel_red);
        grayWidth = grayBitmap.getWidth();
        barHeight = redBitmap.getHeight();
        // maxTravel is 90/256 of the track width, the inset each side gets at the lowest level: a
        // 256 px track is inset 90 px per side.
        maxTravel = grayWidth * 90 / 256;
        Log.d("View", grayWidth + " decibel view" + barHeight);
        bounds = new Rect(0, 0, grayWidth, barHeight);
        leftPath = new Path();
        rightPath = new Path();
        p = new Paint();
        // Opaque black; when drawing bitmaps only its alpha takes effect.
        p.setColor(-16777216);
    }

    public DecibelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MAX_DECIBEL = 90;
        OFFSET_DECIBEL = 45;
        initBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        p.setAlpha(255);
        canvas.drawBitmap(grayBitmap, 0.0f, 0.0f, p);
        // bounds and both paths are rebuilt from the current level before they are used.
        updateClip(bounds, leftPath, rightPath);
        canvas.clipRect(bounds);
        canvas.drawBitmap(redBitmap, 0.0f, 0.0f, p);
        canvas.restore();
        canvas.save();
        // Merges the right cap and the rectangle into leftPath so one clip covers the whole
        // rounded bar; updateClip resets the paths on the next draw, so nothing piles up.
        leftPath.addPath(rightPath);
        leftPath.addRect(bounds.left, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
        canvas.clipPath(leftPath);
        // Second pass at 191 of 255, about 75% opacity.
        p.setAlpha(191);
        canvas.drawBitmap(redBitmap, 0.0f, 0.0f, p);
        canvas.restore();
    }

    private void updateClip(Rect bounds2, Path leftPath2, Path rightPath2) {
        // With maxTravel 90 and stored level 15 (input 60), travel = 90 - 90*15/45 = 60; input 90
        // gives travel 0 and the full width, and input 45 or less gives travel 90, the narrowest
        // bar.
        int travel = maxTravel - ((int) ((((double) maxTravel) * this.decibel) / 45.0d));
        int start = travel;
        int end = grayWidth - travel;
        // The rectangle is inset by the cap radius so a circle centered on each end rounds it off;
        // with barHeight 40 and travel 60 on a 256 px track, bounds run from 80 to 176.
        int radius = barHeight / 2;
        int left = radius + start;
        int right = end - radius;
        bounds2.set(left, 0, right, barHeight);
        leftPath2.reset();
        leftPath2.addCircle((float) left, (float) radius, (float) radius, Path.Direction.CW);
        rightPath2.reset();
        rightPath2.addCircle((float) right, (float) radius, (float) radius, Path.Direction.CW);
    }

    public void setDecibel(double decibel) {
        this.decibel = decibel;
        this.decibel -= 45.0d;
        this.decibel = Math.max(this.decibel, 0.0d);
        invalidate();
    }
}
