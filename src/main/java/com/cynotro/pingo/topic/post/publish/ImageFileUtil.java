package com.cynotro.pingo.topic.post.publish;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.file.LocalFileManager;
import com.cynotro.common.util.FileUtils;
import com.cynotro.pingo.model.TopicInfo;

import java.io.File;

/**
 * Local files of posts: a scratch file gets a "local_" copy of its own before it is posted, and
 * after the upload the copy moves to where LocalFileManager looks for the resource url.
 */
public class ImageFileUtil {

    /**
     * Copies a scratch file (temp image, clip, recording) to a file of its own, e.g.
     * temp_image.jpg to local_1425000000000.jpg, so that the next edit cannot overwrite it.
     * Gives back the given path when it is empty or the copy fails.
     */
    public static String toLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String localPath = PathConfig.getCacheDir() + "/" + TopicInfo.LOCAL_PREFIX
                + System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : "");
        return FileUtils.copyFile(path, localPath, true) ? localPath : path;
    }

    /**
     * Moves the posted file to the local path of its resource url. Gives back the old path when
     * either is empty or the move fails.
     */
    public static String renameByUrl(String path, String url) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            return path;
        }
        String urlPath = LocalFileManager.getLocalPath(url);
        return new File(path).renameTo(new File(urlPath)) ? urlPath : path;
    }

    /**
     * The letter paper of a topic, when its file is in the local cache; else null.
     */
    public static Drawable loadDrawable(String paperId) {
        String path = LocalFileManager.getLocalPath(paperId);
        return FileUtils.isFileExists(path) ? Drawable.createFromPath(path) : null;
    }
}
