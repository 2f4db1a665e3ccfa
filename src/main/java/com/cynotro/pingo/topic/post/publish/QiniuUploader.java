/*
 * Uploads a local file to Qiniu storage under a caller-chosen key and reports the outcome through
 * an UploadListener. It works with QiniuUploadHandler, which reads the listener field and calls
 * buildUrl to turn the key into a public URL. onCancel is declared but never called by the shown
 * code.
 */
package com.cynotro.pingo.topic.post.publish;

import android.net.Uri;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

public class QiniuUploader {
    /**
     * Package-private so that QiniuUploadHandler can reach it; a null listener silences every
     * callback.
     */
    UploadListener listener;

    public interface UploadListener {
        void onProgress(long uploadedSize, long totalSize);
        void onError(String errMsg);
        void onSuccess(UploadResult ret);
        void onCancel();
    }

    public static class UploadResult {
        public String url;
    }

    public QiniuUploader(UploadListener callback) {
        this.listener = callback;
    }

    /**
     * Runs asynchronously; results arrive through the listener. The key passed here must match the
     * one buildUrl later appends.
     */
    public void upload(Uri data, String uploadToken, String useMarkName, String key) {
        // the token itself is not written to the log
        Logger.debug("", "the uptoke : ***");

        PutExtra extra = new PutExtra();
        IO.putFile(AppContext.getContext(), uploadToken, key, data, extra,
                new QiniuUploadHandler(this, key, useMarkName));
    }

    /**
     * The system property pingo.image.url, when set, replaces the default host, which is built
     * from useMarkName. The result is the host, a slash and then the key.
     */
    final String buildUrl(String key, String useMarkName) {
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("pingo.image.url", "http://" + useMarkName + ".qiniudn.com"))
                .append("/").append(key);
        return sb.toString();
    }
}
