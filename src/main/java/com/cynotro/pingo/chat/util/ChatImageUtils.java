/*
 * Sizes chat image thumbnails around a 120 dp box: loadThumbnail loads within it, fitThumbSize
 * turns a bitmap's size into a display size that keeps the aspect up to 3:1 and gives longer
 * strips a half-size side, and makeHalfThumbnail halves a bitmap.
 */
package com.cynotro.pingo.chat.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.DensityUtils;

public class ChatImageUtils {
    /**
     * Converted to px once, when the class loads, through the app context.
     */
    public static final int THUMB_HEIGHT = DensityUtils.dipToPx(AppContext.getContext(), 120.0f);
    public static final int THUMB_WIDTH = DensityUtils.dipToPx(AppContext.getContext(), 120.0f);
    private static final int RATIO_LIMIT = 3;
    private static final int SCALE_DIVISOR = 2;

    public static Bitmap loadThumbnail(Uri uri) {
        return BitmapUtils.loadBitmap(uri, THUMB_WIDTH, THUMB_HEIGHT);
    }

    /**
     * A null thumbnail yields {0, 0}.
     */
    public static int[] computeThumbSize(Bitmap thumb) {
        int[] size = new int[2];
        if (thumb == null) {
            return size;
        }
        int height = thumb.getHeight();
        return fitThumbSize(thumb.getWidth(), height);
    }

    /**
     * Returns {width, height} in px. At 3x density the box is 360 px: 100x200 is within 3:1, so
     * height 360 and width 180; size[0] adds 10 dp (30 px) for 210, and size[1] = 360*210/180 =
     * 420, keeping the ratio.
     */
    public static int[] fitThumbSize(int width, int height) {
        int thumbWidth;
        int thumbHeight;
        int[] size = new int[2];
        try {
            if (height >= width && height <= width * 3) {
                thumbHeight = THUMB_HEIGHT;
                thumbWidth = (int) (((float) width) * (((float) thumbHeight) / ((float) height)));
            } else if (width >= height && width <= height * 3) {
                thumbWidth = THUMB_WIDTH;
                thumbHeight = (int) (((float) height) * (((float) thumbWidth) / ((float) width)));
            } else if (height > width * 3) {
                thumbHeight = THUMB_HEIGHT;
                thumbWidth = THUMB_WIDTH / 2;
            } else if (width > height * 3) {
                thumbHeight = THUMB_HEIGHT / 2;
                thumbWidth = THUMB_WIDTH;
            } else {
                thumbWidth = THUMB_WIDTH;
                thumbHeight = THUMB_HEIGHT;
            }
            size[0] = DensityUtils.dipToPx(AppContext.getContext(), 10.0f) + thumbWidth;
            // For 0x0 input thumbWidth ends up 0, this division throws, and the catch leaves
            // size[0] set and size[1] at 0.
            size[1] = (thumbHeight * size[0]) / thumbWidth;
        } catch (Exception e) {
        }
        return size;
    }

    public static String defaultText() {
        return "";
    }

    /**
     * Null in, null out; extractThumbnail at half of each side keeps the aspect, with integer
     * halving turning 101 into 50.
     */
    public static Bitmap makeHalfThumbnail(Bitmap origin) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        return ThumbnailUtils.extractThumbnail(origin, origin.getWidth() / 2, height / 2);
    }
}
