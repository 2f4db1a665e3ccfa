/*
 * Shows one chat image full screen, fitted to the screen's aspect, and lets it be zoomed and
 * panned within limits. setBitmap creates the ImageView and matrices, computes the fit matrix and
 * the zoom limits for the fitted axis, and attaches the touch listener built in the constructor;
 * loadMessageImage finds a bitmap from cache, local file or network loader and hands it to
 * setBitmap. The clamp methods adjust a matrix passed to them: clampMatrix limits zoom and then
 * position, and clampOrReset snaps back to the fit once the image is smaller than it.
 */
package com.cynotro.pingo.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.FileUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.model.TopicInfo;

public class PreChatImageView extends RelativeLayout {
    /**
     * The matrix that fits the whole bitmap on screen; clampOrReset copies its values instead of
     * sharing it.
     */
    private Matrix fitMatrix;
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * Fitted size in px; on the fitted axis it equals the screen dimension.
     */
    private int fitHeight;
    private int fitWidth;
    ImageView imageView;
    /**
     * Created in setBitmap along with imageView, so methods that read them need a successful
     * setBitmap first.
     */
    Matrix baseMatrix;
    Matrix savedMatrix;
    PointF lastPoint;
    PointF startPoint;
    TouchMode touchMode;

    private final int DRAG_SLOP;
    private final int TAP_TIMEOUT_MS;
    private final int DOUBLE_TAP_GAP_MS;

    /**
     * Package-private touch state, within reach of same-package listeners that are given this
     * view.
     */
    float currentScale;
    ImageTapListener tapListener;
    long lastTapTime;
    /**
     * 4x and 0.2x match the literal factors computeFitMatrix uses for the pixel limits below.
     */
    private final float maxZoom;
    private final float minZoom;
    /**
     * Limits in px for the fitted axis only: the height pair for tall images, the width pair for
     * wide ones, which is the axis clampZoom checks.
     */
    private float minHeightPx;
    private float maxHeightPx;
    private float minWidthPx;
    private float maxWidthPx;

    /**
     * Built in the constructors but attached only in setBitmap, so there is no touch handling
     * before a bitmap is set.
     */
    View.OnTouchListener touchListener;

    public PreChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxZoom = 4.0f;
        minZoom = 0.2f;
        lastPoint = new PointF();
        startPoint = new PointF();
        DRAG_SLOP = 10;
        TAP_TIMEOUT_MS = 100;
        DOUBLE_TAP_GAP_MS = 100;
        touchListener = new ImageZoomTouchListener(this);
    }

    public PreChatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxZoom = 4.0f;
        minZoom = 0.2f;
        lastPoint = new PointF();
        startPoint = new PointF();
        DRAG_SLOP = 10;
        TAP_TIMEOUT_MS = 100;
        DOUBLE_TAP_GAP_MS = 100;
        touchListener = new ImageZoomTouchListener(this);
    }

    /**
     * A null bitmap is ignored. Each call adds a new ImageView that fills this layout (-1 is
     * MATCH_PARENT) on black with MATRIX scale type, so setImageMatrix alone decides placement.
     */
    public void setBitmap(Bitmap img) {
        if (img == null) {
            return;
        }
        bitmapWidth = img.getWidth();
        bitmapHeight = img.getHeight();
        baseMatrix = new Matrix();
        savedMatrix = new Matrix();
        imageView = new ImageView(getContext());
        imageView.setBackgroundColor(-16777216);
        LayoutParams params = new LayoutParams(-1, -1);
        addView(imageView, params);

        imageView.setImageBitmap(img);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        fitMatrix = computeFitMatrix(bitmapWidth, bitmapHeight);
        imageView.setImageMatrix(fitMatrix);

        attachTouchListener();
    }

    public void loadMessageImage(TopicInfo info) {
        Bitmap bitmap = null;
        String localPath = info.localFilePath;
        if (!TextUtils.isEmpty(localPath)) {
            String fullPath = "file://" + localPath;
            if (ImageLoader.getInstance().isCached(fullPath)) {
                bitmap = ImageLoader.getInstance().getBitmap(fullPath);
            } else if (FileUtils.isFileExists(localPath)) {
                bitmap = BitmapUtils.decodeFile(localPath);
            }
        }
        if (bitmap != null) {
            setBitmap(bitmap);
            return;
        }
        String url = info.resUrl;
        // A bitmap the loader returns at once is shown here; a null return leaves the view empty
        // for now, with PreviewImageLoadListener handed to the loader.
        bitmap = ImageLoader.getInstance().loadImage(url, new PreviewImageLoadListener(this));
        if (bitmap != null) {
            setBitmap(bitmap);
        }
    }

    private void attachTouchListener() {
        imageView.setOnTouchListener(touchListener);
    }

    /**
     * On a 1080x1920 screen a 500x1000 bitmap is taller: scale 1920/1000 = 1.92, fitted 960x1920,
     * deltaX 60, height limits 384 to 7680 px. A 1000x500 bitmap fits the width: scale 1.08,
     * 1080x540, deltaY 690, width limits 216 to 4320 px.
     */
    private Matrix computeFitMatrix(int width, int height) {
        int deltaX = 0;
        int deltaY = 0;
        float scale = 1.0f;

        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        if (isTallerThanScreen(width, height)) {
            fitHeight = screenHeight;
            fitWidth = (screenHeight * width) / height;
            scale = (1.0f * screenHeight) / ((float) height);
            deltaX = (screenWidth - fitWidth) / 2;
            minHeightPx = ((float) fitHeight) * 0.2f;
            maxHeightPx = ((float) fitHeight) * 4.0f;
        } else {
            fitWidth = screenWidth;
            fitHeight = (screenWidth * height) / width;
            scale = (1.0f * screenWidth) / ((float) width);
            deltaY = (screenHeight - fitHeight) / 2;
            minWidthPx = ((float) fitWidth) * 0.2f;
            maxWidthPx = ((float) fitWidth) * 4.0f;
        }

        Matrix ret = new Matrix();
        // Scaling is applied before translating, so the deltas are screen pixels and are not
        // themselves scaled.
        ret.postScale(scale, scale);
        ret.postTranslate((float) deltaX, (float) deltaY);

        String info = deltaX + " " + deltaY + " " + screenWidth + "  " + screenHeight + " " + " ";
        debugLog(info);
        info = deltaX + " " + deltaY + " " + width + "  " + height + " " + " ";
        debugLog(info);
        info = deltaX + " " + deltaY + " " + fitWidth + "  " + fitHeight + " " + " ";
        debugLog(info);

        return ret;
    }

    private void debugLog(String info) {
    }

    /**
     * Compares width/height ratios as floats; a bitmap with exactly the screen's ratio counts as
     * not taller and is fitted by width.
     */
    private boolean isTallerThanScreen(int w, int h) {
        return ((float) w / h) < ((float) ScreenUtils.getScreenWidth(AppContext.getContext()) / ScreenUtils.getScreenHeight(getContext()));
    }

    /**
     * Zoom is corrected first because the pan limits depend on the final scale.
     */
    private void clampMatrix(Matrix savedMatrix2, PointF touch) {
        clampZoom(savedMatrix2, touch);
        clampTranslation(savedMatrix2);
    }

    /**
     * Reads values[0] as the scale, which holds for matrices built only from uniform scales and
     * translations. When the fitted-axis size leaves its range it is rescaled around touch, so
     * that point stays put: a 1000 px tall image at scale 9 is 9000 px, over 7680, so zoom
     * 7680/9000 ≈ 0.853 brings it to the limit.
     */
    void clampZoom(Matrix savedMatrix2, PointF touch) {
        float[] values = new float[9];
        savedMatrix2.getValues(values);

        float currentScale = values[0];
        if (isTallerThanScreen(this.bitmapWidth, this.bitmapHeight)) {
            float height = currentScale * ((float) this.bitmapHeight);
            float zoom = 1.0f;
            if (height > this.maxHeightPx) {
                zoom = this.maxHeightPx / height;
                savedMatrix2.postScale(zoom, zoom, touch.x, touch.y);
            } else {
                if (height < this.minHeightPx) {
                    zoom = this.minHeightPx / height;
                    savedMatrix2.postScale(zoom, zoom, touch.x, touch.y);
                }
            }
        } else {
            float width = currentScale * ((float) this.bitmapWidth);
            float zoom = 1.0f;
            if (width > this.maxWidthPx) {
                zoom = this.maxWidthPx / width;
                savedMatrix2.postScale(zoom, zoom, touch.x, touch.y);
            } else {
                if (width < this.minWidthPx) {
                    zoom = this.minWidthPx / width;
                    savedMatrix2.postScale(zoom, zoom, touch.x, touch.y);
                }
            }
        }
    }

    /**
     * Smaller than the fit along the fitted axis means a snap back to fitMatrix's values;
     * otherwise only the position is clamped. Example: fitHeight 1920 and a 1000 px tall bitmap at
     * scale 1.5 give 1500 < 1920, so it resets.
     */
    void clampOrReset(Matrix saveMatrix) {
        float[] values = new float[9];
        saveMatrix.getValues(values);
        float scale = values[0];
        if (isTallerThanScreen(this.bitmapWidth, this.bitmapHeight)) {
            if ((((float) this.bitmapHeight) * scale) < ((float) this.fitHeight)) {
                saveMatrix.set(this.fitMatrix);
            } else {
                clampTranslation(saveMatrix);
            }
        } else if ((((float) this.bitmapWidth) * scale) < ((float) this.fitWidth)) {
            saveMatrix.set(this.fitMatrix);
        } else {
            clampTranslation(saveMatrix);
        }
    }

    private void onDragStart() {
    }

    private void onDragEnd() {
    }

    /**
     * Works per axis. If the image already spills past both screen edges, that axis is left alone;
     * if it is larger than the screen but shows a gap, the gapped edge is pulled to the screen
     * edge; otherwise it is kept inside the fit box centered in this view.
     */
    private void clampTranslation(Matrix savedMatrix2) {
        float[] values = new float[9];
        savedMatrix2.getValues(values);
        float transX = values[2];
        float transY = values[5];
        float scale = values[0];
        float height = (float) getHeight();
        float width = (float) getWidth();

        // Gap between the fit box and this view's edges: a view 1080 wide with fitWidth 960 gives
        // blankX 60 and overRight 1020.
        float blankY = (height - ((float) this.fitHeight)) / 2.0f;
        float blankX = (width - ((float) this.fitWidth)) / 2.0f;
        float overRight = ((float) this.fitWidth) + blankX;
        float overBottom = ((float) this.fitHeight) + blankY;
        float realBitmapWidth = ((float) this.bitmapWidth) * scale;
        float realBitmapHeight = ((float) this.bitmapHeight) * scale;

        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
        if (transX < 0.0f && transX + realBitmapWidth > ((float) screenWidth)) {
        } else {
            if (realBitmapWidth > ((float) screenWidth)) {
                if (transX > 0.0f) {
                    savedMatrix2.postTranslate(-transX, 0.0f);
                } else {
                    if (transX < ((float) screenWidth) - realBitmapWidth) {
                        savedMatrix2.postTranslate((((float) screenWidth) - realBitmapWidth) - transX, 0.0f);
                    }
                }
            } else if (transX > blankX) {
                savedMatrix2.postTranslate(blankX - transX, 0.0f);
            } else if (transX < overRight - realBitmapWidth) {
                savedMatrix2.postTranslate((overRight - realBitmapWidth) - transX, 0.0f);
            }
        }
        // The horizontal correction is already applied, so returning here skips only the vertical
        // one.
        if (transY < 0.0f && transY + realBitmapHeight > ((float) screenHeight)) {
            return;
        }
        if (realBitmapHeight > ((float) screenHeight)) {
            if (transY > 0.0f) {
                savedMatrix2.postTranslate(0.0f, -transY);
            } else if (transY < ((float) screenHeight) - realBitmapHeight) {
                savedMatrix2.postTranslate(0.0f, (((float) screenHeight) - realBitmapHeight) - transY);
            }
        } else if (transY > blankY) {
            savedMatrix2.postTranslate(0.0f, blankY - transY);
        } else if (transY < overBottom - realBitmapHeight) {
            savedMatrix2.postTranslate(0.0f, (overBottom - realBitmapHeight) - transY);
        }
    }

    /**
     * Straight-line distance from point to the event's first pointer.
     */
    float distanceToPoint(PointF point, MotionEvent event) {
        float x = point.x - event.getX();
        float y = point.y - event.getY();
        return FloatMath.sqrt((x * x) + (y * y));
    }

    /**
     * Needs at least two pointers; distance between pointers 0 and 1.
     */
    float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt((x * x) + (y * y));
    }

    /**
     * Writes into the caller's PointF instead of allocating one.
     */
    void computeMidpoint(PointF pinchMidpoint, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pinchMidpoint.set(x / 2.0f, y / 2.0f);
    }

    public void setTapListener(ImageTapListener listener) {
        tapListener = listener;
    }

    enum TouchMode {
        Drag, Zoom, None
    }

    public interface ImageTapListener {
        void onImageTapped(View view);
    }
}
