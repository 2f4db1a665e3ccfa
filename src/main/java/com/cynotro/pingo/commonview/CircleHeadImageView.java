/*
 * Draws the image clipped to a circle, with an optional border ring and a progress arc over it.
 * onDraw opens an offscreen layer and fills a white disc. getBitmapPaint then gets the bitmap
 * drawable's internal Paint and gives it an SRC_IN xfermode, so super.onDraw paints the image only
 * where the disc is. The ring and arc are drawn over that, and the layer is composited back.
 * initAttributes reads the XML values once; the setters only change fields that the next onDraw
 * reads.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cynotro.pingo.R;

import java.lang.reflect.Field;

/**
 * 带有边框及进度的圆形头像图片控件
 */
public class CircleHeadImageView extends ImageView {

    // 图片的半径
    private int radius;
    // 画笔
    private Paint paint;
    // 边框颜色
    private int borderColor;
    // 边框宽度
    private int borderWidth;
    // 是否显示边框
    private boolean showBorder;
    // 圆弧
    private RectF arcRect;
    // 是否显示进度
    private boolean showProgress;
    // 进度颜色
    private int progressColor;
    // 当前进度
    private int progress;

    // 图片的层叠模式
    private PorterDuffXfermode xfermode;

    /**
     * When false the bitmap paint's xfermode is cleared, so the image draws normally over the
     * white disc instead of being cut to it.
     */
    private boolean useXfermode = true;

    // 内部 bitmap 的 Paint
    private Paint bitmapPaint;
    /**
     * The drawable whose internal Paint is cached in bitmapPaint; it is compared by identity, so a
     * new drawable instance triggers a fresh lookup.
     */
    private Drawable lastDrawable;

    public CircleHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(attrs);
    }

    public CircleHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * With no AttributeSet, border and progress stay off and borderColor, borderWidth and
     * progressColor keep their zero defaults.
     */
    public CircleHeadImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    // 设置是否在裁剪时，使用 Xfermode
    public void setUseXfermode(boolean useXfermode) {
        this.useXfermode = useXfermode;
    }

    /**
     * 初始化属性
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by raw index 0 to 4, so these positions must match the order of
            // the circleHeadImageView styleable: border color, border width, show border, show
            // progress, progress color.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.circleHeadImageView);
            borderColor = array.getColor(0, 0xFFFFFFFF);
            // The default 6 is in pixels, and the dimension is truncated to int.
            borderWidth = (int) array.getDimension(1, 6);
            showBorder = array.getBoolean(2, false);
            showProgress = array.getBoolean(3, false);
            progressColor = array.getColor(4, 0xFFFF0000);
            array.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // 创建图片层叠模式为 SRC_IN ，即把图在 src 覆盖的区域中绘制出来
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An offscreen layer with its own alpha is needed so SRC_IN compares the image against the
        // disc alone, not against whatever is already on the window.
        int saveFlags = Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG;

        // 在 canvas 上额外实现一个 View 大小的图形层
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                saveFlags);

        // 计算 View 的中心点坐标
        radius = getWidth() / 2;
        // The radius comes from the width only, so in a 100x80 view the circle has radius 50
        // around (50, 40) and overflows the top and bottom.
        int x = getWidth() / 2;
        int y = getHeight() / 2;

        // 绘制一个全填充的圆形（底色）
        paint.setStyle(Paint.Style.FILL);
        // Opaque, so SRC_IN keeps the image at full alpha everywhere inside the circle.
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, radius, paint);

        // The return value is unused; the cached bitmapPaint field is what gets the xfermode
        // below.
        getBitmapPaint();
        if (bitmapPaint != null) {
            bitmapPaint.setXfermode(useXfermode ? xfermode : null);
        }

        // The drawable is painted here with its own Paint, so the xfermode set above takes effect
        // in this call.
        super.onDraw(canvas);

        // 可显示的情况（显示边框即可显示）
        if (showBorder) {
            // 绘制边框
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            // A stroke is centred on its path, so it is inset by half the width to keep the ring
            // inside the view. For radius 50 and width 6 the path is at 47 and the ring spans 44
            // to 50; integer division makes width 5 inset by 2.
            float radiusNew = radius - borderWidth / 2;
            canvas.drawCircle(x, y, radiusNew, paint);

            // 可显示进度的情况
            if (showProgress) {
                // 绘制进度
                paint.setColor(progressColor);
                paint.setStrokeWidth(borderWidth);

                // 圆弧的矩形框
                if (arcRect == null) {
                    // Allocated once and updated on every draw to match the current border circle.
                    arcRect = new RectF();
                }
                // The arc uses the same circle as the border, so the progress is drawn directly
                // over the ring.
                arcRect.set(x - radiusNew, y - radiusNew, x + radiusNew, y + radiusNew);

                // 画圆弧
                drawProgressArc(canvas, arcRect, paint, progress);
            }
        }

        // Composites the layer, with the clipped image, ring and arc, onto the canvas.
        canvas.restoreToCount(sc);
    }

    // 根据进度绘制最终的圆弧
    private void drawProgressArc(Canvas canvas, RectF rectF, Paint paint, int progress) {
        // Progress is in degrees, from 0 to 360. Android angles start at 3 o'clock and grow
        // clockwise, so every arc ends at 270, the top of the circle. For 90 the arc runs from 180
        // to 270. Above 270 it is split to keep start angles within 0 to 360: for 300 it covers 0
        // to 270 plus 330 to 360, which is 300 degrees in total.
        if (progress == 0) {
            return;
        }

        if (progress <= 270) {
            canvas.drawArc(rectF, 270 - progress, progress, false, paint);
        } else {
            canvas.drawArc(rectF, 0, 270, false, paint);
            canvas.drawArc(rectF, 630 - progress, progress - 270, false, paint);
        }
    }

    // 设置进度的值
    public void setProgress(int progress) {
        // Clamped to 0 to 360 (for example 400 becomes 360), and setting a value also switches on
        // both the border and the progress drawing.
        this.progress = progress;
        if (this.progress > 360) {
            this.progress = 360;
        } else if (this.progress < 0) {
            this.progress = 0;
        }

        showProgress = true;
        showBorder = true;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }



    /**
     * Uses reflection to find BitmapDrawable's nested BitmapState class, reads its private mPaint
     * from the drawable's constant state, and caches it. The result is null for drawables that are
     * not BitmapDrawable. If the field lookup fails, the stack trace is printed and bitmapPaint
     * keeps its previous value.
     */
    private Paint getBitmapPaint() {
        Paint result = null;

        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }

        // 已被缓存，而且上一次使用的和这次一样，就使用缓存
        if (lastDrawable == drawable && bitmapPaint != null) {
            return bitmapPaint;
        }

        lastDrawable = drawable;

        Class[] clazzArray = BitmapDrawable.class.getDeclaredClasses();
        Class bitmapClass = null;
        for (Class clazz : clazzArray) {
            // The nested class is matched by its full binary name.
            if (clazz.getName().equals("android.graphics.drawable.BitmapDrawable$BitmapState"))
                bitmapClass = clazz;
        }

        if (bitmapClass != null) {
            try {
                Field f2 = bitmapClass.getDeclaredField("mPaint");
                // set accessible to true ,otherwise can't access mPaint
                f2.setAccessible(true);
                bitmapPaint = (Paint) f2.get(((BitmapDrawable) drawable).getConstantState());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        result = bitmapPaint;
        return result;
    }
}
