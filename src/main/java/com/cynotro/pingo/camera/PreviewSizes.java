/*
 * Picks the supported camera size that best matches a wanted width and height, and resizes a view
 * to a target aspect ratio. Each findBest*Size method reads the matching supported list from
 * Camera.Parameters, logs every entry and hands the list to findBestSize. fitInside and cropToFill
 * only change the view's layout params.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.log.Logger;

import java.util.List;

/**
 * 摄像头宽高相关类
 */

public class PreviewSizes {
    private static final String TAG = PreviewSizes.class.getSimpleName();

    public static Camera.Size findBestSize(List<Camera.Size> supportSizes, int width, int height)
    {
        // Holds the best area match among sizes whose aspect ratio is off by 0.2 or more; it is
        // used only when no size is close in aspect.
        int minAreaGap = Integer.MAX_VALUE;
        Camera.Size bestSize = null;
        // Null or empty lists and a zero width or height return null without logging.
        if (supportSizes == null || supportSizes.size() == 0 || width == 0 || height == 0) {
            return bestSize;
        }

        // 将想要得到的比例scale值大的作为横向，小的作为纵向，无论横竖屏
        int bestArea = width * height;
        // The target is orientation-free: 1080x1920 gives area 2073600 and scale 1920/1080 ≈ 1.78.
        // Candidate ratios below are width over height as given, not normalised.
        float bestScale = (Math.max(height, width) * 1.0f) / (Math.min(height, width) * 1.0f);

        Camera.Size potentialBestSize = null;
        int potentialMaxArea = Integer.MAX_VALUE;
        for (int i = 0; i < supportSizes.size(); i++) {
            Camera.Size curSize = supportSizes.get(i);

            int areaGap = Math.abs(curSize.width * curSize.height - bestArea);
            float scaleGap = Math.abs((curSize.width * 1.0f) / (curSize.height * 1.0f) - bestScale);

            // Any close-aspect size beats every off-aspect size. Among close-aspect sizes the
            // smallest area gap wins, and an exact area match ends the search. For a 1080x1920
            // target, 1280x720 (gap 1152000) is kept until 1920x1080 (gap 0) ends the loop, while
            // 1600x1200 (ratio 1.33, gap 0.44) only feeds the fallback.
            if (scaleGap < 0.2f) { // 两者比值相差不到0.2，认为可接受
                if (areaGap == 0) { // 最佳选择
                    potentialBestSize = curSize;
                    break;
                } else if (areaGap < potentialMaxArea) {
                    potentialMaxArea = areaGap;
                    potentialBestSize = curSize;
                }
            } else {
                if (areaGap < minAreaGap) {
                    minAreaGap = areaGap;
                    bestSize = curSize;
                }
            }
        }

        if (potentialBestSize != null) {
            bestSize = potentialBestSize;
        }

        Logger.debug(TAG, "getProperSize  width:" + bestSize.width + "|height:" + bestSize.height);

        return bestSize;
    }

    public static Camera.Size findBestPreviewSize(Camera.Parameters parameters, int width, int height) {
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Logger.debug(TAG, "getProperPreviewSize");
            for (Camera.Size size : sizes) {
                Logger.debug(TAG, "width:" + size.width + "|height:" + size.height);
            }

            return findBestSize(sizes, width, height);
        }
        return null;
    }

    public static Camera.Size findBestPictureSize(Camera.Parameters parameters, int width, int height) {
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            Logger.debug(TAG, "getProperPictureSize");
            for (Camera.Size size : sizes) {
                Logger.debug(TAG, "width:" + size.width + "|height:" + size.height);
            }

            return findBestSize(sizes, width, height);
        }
        return null;
    }

    public static Camera.Size findBestVideoSize(Camera.Parameters parameters, int width, int height) {
        if (parameters != null) {
            List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
            // getSupportedVideoSizes returns null when the camera reports no separate video sizes,
            // so picture sizes are used instead.
            if (sizes == null) {
                sizes = parameters.getSupportedPictureSizes();
            }

            Logger.debug(TAG, "getProperVideoSize");
            for (Camera.Size size : sizes) {
                Logger.debug(TAG, "width:" + size.width + "|height:" + size.height);
            }

            return findBestSize(sizes, width, height);
        }
        return null;
    }

    /**
     * Sizes the view to the largest box of targetAspect that fits inside width x height. For
     * example, 1000x1000 with aspect 1.5 gives 1000x666, since the int casts truncate.
     */
    public static void fitInside(View v, float width, float height, float targetAspect) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        float aspect = width / height;
        if (aspect < targetAspect) {
            layoutParams.width = (int) width;
            layoutParams.height = (int) (width / targetAspect);
        } else {
            layoutParams.width = (int) (height * targetAspect);
            layoutParams.height = (int) height;
        }
        v.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the view to the smallest box of targetAspect that covers width x height, so one side
     * overflows. For example, 1000x1000 with aspect 1.5 gives 1500x1000.
     */
    public static void cropToFill(View v, float width, float height, float targetAspect) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        float aspect = width / height;
        if (aspect > targetAspect) {
            layoutParams.width = (int) width;
            layoutParams.height = (int) (width / targetAspect);
        } else {
            layoutParams.width = (int) (height * targetAspect);
            layoutParams.height = (int) height;
        }
        v.setLayoutParams(layoutParams);
    }
}
