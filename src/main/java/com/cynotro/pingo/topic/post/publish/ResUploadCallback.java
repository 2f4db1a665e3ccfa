/*
 * Receives the outcome of the resource-file upload started by TopicPoster.uploadFile. On success
 * it stores the returned URL in the shared TopicInfo and starts the second stage,
 * TopicPoster.postTopic. Error and cancel end the send by calling markFailed and raising status 2
 * with the network-error message; only error codes 0 and 1 are also reported through
 * reportFailure.
 */
package com.cynotro.pingo.topic.post.publish;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.util.MediaUploader;
import com.cynotro.pingo.util.StatLogger;

class ResUploadCallback implements MediaUploader.UploadCallback {
    final TopicPoster owner;
    private final long startTime;



    ResUploadCallback(TopicPoster owner, long startTime) {
        this.owner      = owner;
        this.startTime  = startTime;
    }

    @Override
    public void onSuccess(String url) {
        Logger.debug(TopicPoster.TAG, "uploadResFile onSuccess! url = " + url);
        StatLogger.logStatWithDetail(startTime, owner.post.localFilePath, "suc | res path:" + owner.post.localFilePath);
        // resUrl must be set before postTopic, because postTopic copies it into the request
        // parameters.
        owner.post.resUrl = url;
        owner.postTopic();
    }

    @Override
    public void onError(int errorCode) {
        Logger.debug(TopicPoster.TAG, "uploadResFile onFailed! errorCode = " + errorCode);
        owner.markFailed();
        StatLogger.logStatWithDetail(startTime, owner.post.localFilePath, "fail | res path:" + owner.post.localFilePath);
        // Codes 0 and 1 are handled the same way, reporting -10000 so that upload failures stay
        // apart from server and transport codes; any other code is not reported, only notified.
        if (errorCode == 0) {
            owner.reportFailure(-10000);
            MessageNotifier.getInstance().notifyMessage( 2, ResourceUtils.getString(R.string.error_net), owner.post);

        } else if (errorCode == 1) {
            owner.reportFailure(-10000);
            MessageNotifier.getInstance().notifyMessage(2, ResourceUtils.getString(R.string.error_net), owner.post);

        } else {
            MessageNotifier.getInstance().notifyMessage( 2, ResourceUtils.getString(R.string.error_net), owner.post);
        }
    }

    @Override
    public void onCancel() {
        Logger.debug(TopicPoster.TAG, "uploadResFile onCanceled!");
        owner.markFailed();

        MessageNotifier.getInstance().notifyMessage(2, ResourceUtils.getString(R.string.error_net), owner.post);
    }

    @Override
    public void onProgress(long uploaded, long total) {}
}
