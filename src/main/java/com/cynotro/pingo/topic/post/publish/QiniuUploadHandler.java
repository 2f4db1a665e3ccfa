/*
 * Adapts Qiniu upload callbacks to QiniuUploader's UploadListener, forwarding progress, building
 * the final resource URL on success and turning exceptions into a text message. If the owner has
 * no listener, every event is dropped.
 */
package com.cynotro.pingo.topic.post.publish;

import com.cynotro.common.log.Logger;
import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

class QiniuUploadHandler extends JSONObjectRet {
    final QiniuUploader owner;
    private final String useMarkName;
    private final String key;

    QiniuUploadHandler(QiniuUploader owner, String key, String useMarkName) {
        this.owner = owner;
        this.key   = key;
        this.useMarkName = useMarkName;
    }

    @Override
    public void onProcess(long uploadedSize, long totalSize) {
        if (owner.listener != null) {
            owner.listener.onProgress(uploadedSize, totalSize);
        }
    }

    @Override
    public void onSuccess(
            JSONObject jsonResult)
    {
        // The JSON reply is only logged; the URL is rebuilt from the key and mark name, not read
        // from the response.
        if ( owner.listener != null) {
            Logger.debug("upload ", "upload image : " + jsonResult.toString());
            QiniuUploader.UploadResult ret = new QiniuUploader.UploadResult();
            ret.url = owner.buildUrl(key, useMarkName);
            owner.listener.onSuccess(ret);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        if ( owner.listener != null) {
            // A null exception still yields a message, using a fixed fallback text after the
            // "error:" prefix.
            owner.listener.onError("error:" + (exception != null ? exception.getMessage() : "upload qiniu exception."));
        }
    }
}
