/*
 * Copies an image or video into the app's media directory under a timestamp name, then registers
 * the copy with the media store and the media scanner so galleries can list it. The returned path
 * is that of the copy, not of the source.
 */
package com.cynotro.pingo.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.FileUtils;

import java.io.FileNotFoundException;

public class GalleryHelper {
    private static final String TAG = GalleryHelper.class.getSimpleName();

    public static enum MediaType {
        IMAGE, VIDEO
    }

    /**
     * 保存图片或视频到相册目录
     */
    public static String saveMediaToGallery(String path, MediaType mediaType) {
        // A missing source returns null and copies nothing.
        if (!FileUtils.isFileExists(path)) {
            Logger.log(TAG, "saveMediaToGallery skip, as mediaPath not exist!");
            return null;
        }

        // The name is the current time in milliseconds, e.g. time 1234 gives mediaDir/1234.jpg for
        // an image or mediaDir/1234.mp4 for a video.
        String dstPath = new StringBuilder()
                .append(PathConfig.getMediaDir())
                .append("/")
                .append(System.currentTimeMillis())
                .toString();
        if (mediaType == MediaType.IMAGE) {
            dstPath += ".jpg";
        } else if (mediaType == MediaType.VIDEO) {
            dstPath += ".mp4";
        }

        FileUtils.copyFile(path, dstPath, true);
        insertIntoMediaStore(dstPath);
        return dstPath;
    }

    public static void insertIntoMediaStore(String path) {
        try {
            // The path serves as both title and description of the media-store entry, and the scan
            // broadcast on its file URI then indexes the file itself.
            MediaStore.Images.Media.insertImage(AppContext.getInstance().getContentResolver(), path, path, "pingo media");
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
            AppContext.getInstance().sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            // Failures are printed and swallowed, so saveMediaToGallery still returns the copied
            // path.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
