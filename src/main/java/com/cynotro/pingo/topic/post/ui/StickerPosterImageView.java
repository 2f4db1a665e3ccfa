/*
 * Draws the drawable at a fixed poster size taken from dimension resources, masked to a shape with
 * rounded top corners and square bottom corners. init builds the rectangles and the paint once;
 * onDraw paints the mask and then draws the drawable in an offscreen layer composited with SRC_IN,
 * so only the pixels inside the mask remain.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

/**
 * 贴纸的海报图片，绘制时上方为圆角、下方为直角。
 */
public class StickerPosterImageView extends ImageView {

    private int posterWidth;
    private int posterHeight;
    private float cornerRadius;
    private PorterDuffXfermode xfermode ;
    private Paint paint;

    private RectF posterRect;
    private RectF bottomRect;// 底部的矩形区域


    public StickerPosterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public StickerPosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StickerPosterImageView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {

        posterWidth = ResourceUtils.getDimensionPixelSize(R.dimen.sticker_activity_dialog_poster_width);
        posterHeight = ResourceUtils.getDimensionPixelSize(R.dimen.sticker_activity_dialog_poster_height);
        cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.sticker_activity_dialog_corner_radius); // 圆角半径

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);

        posterRect = new RectF(0, 0, posterWidth, posterHeight);
        // Covers the lower half, so the round rect's bottom corners are filled in square.
        bottomRect = new RectF(0, posterHeight / 2, posterWidth, posterHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // Nothing is drawn without a drawable, and ImageView's own drawing is never called, so
        // scale type and padding have no effect.
        if (drawable != null){

            // drawRoundRect() 最后两个参数表示圆角半径的 x 和 y 轴
            paint.setXfermode(null);
            canvas.drawRoundRect(posterRect,cornerRadius,cornerRadius,paint);
            // 绘制底部的矩形，使下方两角为直角
            canvas.drawRect(bottomRect, paint);
            paint.setXfermode(xfermode);

            // The bounds are forced to the poster size whatever size the view was measured at.
            drawable.setBounds(0,0,posterWidth,posterHeight);
            // On restore the layer is blended through the paint's SRC_IN mode, which keeps
            // drawable pixels only where the mask was drawn and replaces the mask's color.
            canvas.saveLayer(posterRect,paint,Canvas.ALL_SAVE_FLAG);

            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
