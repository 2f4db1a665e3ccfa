/*
 * Sends one TopicInfo, either as a chat reply stored locally (MODE_LOCAL) or as a bottle post
 * (MODE_POST). setMode is the entry point: it stores the mode and calls submit, which stamps a
 * placeholder id. If the topic has a non-zero type and no resource URL, submit uploads the local
 * file first through ResUploadCallback, which then calls postTopic; otherwise it posts directly.
 * PostCallback and ResUploadCallback call back into onPosted, markFailed and reportFailure, and
 * every one of these branches on the mode and mutates the shared post field.
 */
package com.cynotro.pingo.topic.post.publish;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.FileUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.topic.PostTopicRequest;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.flags.BottleResendPrefs;
import com.cynotro.pingo.cache.flags.SettingCache;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.topic.post.ui.ShareBeautyActivity;
import com.cynotro.pingo.util.GalleryHelper;
import com.cynotro.pingo.util.MediaUploader;

public class TopicPoster {
    static final String TAG = TopicPoster.class.getSimpleName();

    /**
     * 发送Topic失败
     */
    public static final int STATUS_FAILED = 3;

    public static final int STATUS_UPLOADING = 1;

    /**
     * 发送Topic成功
     */
    public static final int STATUS_DONE = 4;

    /**
     * 发送前
     */
    public static final int STATUS_IDLE = 0;

    public static final int STATUS_POSTED = 2;

    /**
     * Defaults to 0, which is MODE_POST, when setMode is never called.
     */
    private int mode;

    public static final int MODE_POST  = 0;
    public static final int MODE_LOCAL = 1;

    /**
     * Shared with the callbacks, which read and write it directly throughout the send.
     */
    TopicInfo post;

    public TopicPoster(TopicInfo post) {
        this.post = post;
    }

    /**
     * Maps audio to 1, video to 2 and every other type to 0 for the upload-sign request.
     */
    private int toMediaCode(TopicInfo topic) {
        switch(topic.type) {
            case TopicInfo.TYPE_AUDIO:
                return 1;
            case TopicInfo.TYPE_VIDEO:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 设置发送模式 本地(聊天框) 或 贴瓶子
     */
    public void setMode(int Mode) {
        // The mode must be stored before submit, because prepareTopic and the later callbacks
        // branch on it.
        this.mode = Mode;
        submit();
    }

    /**
     * 发送前的对topic的内容准备
     */
    private void prepareTopic() {
        post.sendStatus = TopicInfo.SEND_SENDING;
        // The "local_" placeholder id lets a local chat row be saved now, and onPosted deletes
        // that row by this id before replacing it with the server id.
        post.topicId  = "local_" + System.currentTimeMillis();
        post.recvTime = System.currentTimeMillis();
        post.pubTime  = System.currentTimeMillis();
        post.unreadFlag = 0;

        if (mode == MODE_LOCAL) {
            post.topicType  = 1;
            ChatTable.getInstance().saveTopic(post);                /** 保存topic入库 */
        } else {
            post.topicType  = 0;
        }
    }

    /**
     * 发送帖子
     */
    private void submit() {
        prepareTopic();

        MessageNotifier.getInstance().notifyMessage(TopicPoster.STATUS_IDLE, "", post);

        Logger.debug(TAG, "postTopic call");

        // An upload is needed only for a non-zero type that lacks resUrl; a topic whose resUrl is
        // already set skips the upload even if its file is gone.
        boolean noResUrl = TextUtils.isEmpty(post.resUrl);
        boolean invalidFile  = 0 != post.type && noResUrl;
        if (invalidFile) {
            boolean fileLost = TextUtils.isEmpty(post.localFilePath)
                               | FileUtils.getFileSize(post.localFilePath) <= 0;
            if (fileLost) {
                Logger.debug(TAG, "postTopic, file is lost!");
                markFailed();
                MessageNotifier.getInstance().notifyMessage(
                        2,         ResourceUtils.getString(R.string.error_net), post);

            } else {
                uploadFile();
            }
        } else {
            postTopic();
        }
    }



    /**
     * 上传文件资源将获取到图片的URL
     */
    private void uploadFile() {
        final String filePath = post.localFilePath;
        int media = toMediaCode(post);
        Logger.debug(TAG, "call uoloadFile, filePath = " + filePath);
        long startTime = System.currentTimeMillis();
        MediaUploader.requestUploadSign( filePath, media, new ResUploadCallback(this, startTime));
    }


    /**
     * 上报发送结果
     */
    final void reportFailure(int rtnValue) {
        // Chooses the report by mode. Callers pass 0 on success, the server code on server
        // failure, -1 on network failure and -10000 on some upload failures.
        if (mode == TopicPoster.MODE_LOCAL) {
            EventReporter.reportChatReply(post, rtnValue);
        } else {
            EventReporter.reportTopicSend(post,  rtnValue);
        }
    }

    /**
     * 发送成功
     */
    final void onPosted(
            BaseRequest.BaseResponse<PostTopicRequest.Response> rsp)
    {
        // The deletion must happen before topicId is overwritten below, because it looks the row
        // up by the placeholder id.
        if ( mode == MODE_LOCAL) {
            ChatTable.getInstance().deleteTopic(post.topicId);
        }

        post.unreadFlag = 0;
        // The server's receive time is used for both recvTime and pubTime, replacing the local
        // times stamped in prepareTopic.
        post.recvTime  = rsp.data.recvTime;
        post.topicId   = rsp.data.topicId ;
        post.pubTime   = rsp.data.recvTime;
        post.sendStatus = TopicInfo.SEND_SUCCESS;

        if (mode == MODE_LOCAL) {
            //Add to store-database
            ChatTable.getInstance().saveTopic(post);

        } else if (mode == TopicPoster.MODE_POST){
            BottleTopicCache.getInstance().saveTopic(post);

            /** 清除重发SP保存值 */
            BottleResendPrefs.clearResend(AppContext.getContext());

            if (post.type == TopicInfo.TYPE_IMAGE
                    && SettingCache.isAutoSavePhoto(AppContext.getContext()))
            {
                final boolean hasContent = PostDraft.getInstance().hasContent();
                final boolean fromAlumn = PostDraft.getInstance().getImageSource() == PostDraft.ImageSource.ALBUM;

                // The gallery save is skipped only when the draft has stickers or a filter and the
                // image came from the album. For example, an album photo with one sticker is not
                // saved, but a camera photo with one sticker is.
                if (!hasContent || !fromAlumn) {
                    GalleryHelper.saveMediaToGallery(post.localFilePath, GalleryHelper.MediaType.IMAGE);
                }
            }

            ShareBeautyActivity.start(post);
        }
    }

    /**
     *  发送普通帖子内容
     */
    final void postTopic() {
        long   startTime     = System.currentTimeMillis();
        PostTopicRequest request = new PostTopicRequest();
        PostTopicRequest.Params params  = new PostTopicRequest.Params();
        params.type = post.type;
        params.content = post.content;
        params.resUrl = post.resUrl;
        // The current location is sent with the request, and its address is also copied back into
        // the topic.
        params.location = LocationInfo.currentLocation();
        params.replyTopicId = post.replyTopicId;
        params.replyUserId  = post.replyUserId ;
        // The flag is always sent as 0.
        params.flag  = 0;
        params.stickerId  = post.stickerId ;
        params.duration= post.duration  ;
        params.subjectId  = post.subjectId;
        params.tagNames = post.tagNames;
        params.paperId = post.paperId;
        params.beauty = post.beauty;

        post.location = params.location.address;

        request.sendRequest(
                params,
                new PostCallback(this, startTime));
    }

    /**
     * 发送失败 将本地topic
     */
    final void markFailed() {
        // In local mode the existing chat row is rewritten with the failed status. In post mode
        // the topic gets a fresh placeholder id and time and is stored for a later resend, which
        // onPosted clears on success.
        if (mode == MODE_LOCAL) {
            post.sendStatus = TopicInfo.SEND_FAIL;
            //更新到本地聊天数据库
            ChatTable.getInstance().saveTopic(post);

        } else if (mode == MODE_POST) {
            if (post != null) {
                post.topicId   = "local_" + System.currentTimeMillis();
                post.sendStatus = TopicInfo.SEND_FAIL;
                post.pubTime = System.currentTimeMillis();

                // 发瓶子失败 保存到SP上
                BottleResendPrefs.saveResend(AppContext.getContext(), post);
            }
        }
    }

    /**
     * No call
     */
    @Deprecated
    private void resetStatus() {
        // In local mode a reset marks the topic as sent, while in post mode it takes the same path
        // as a failure.
        if (mode == TopicPoster.MODE_LOCAL) {
            post.sendStatus = TopicInfo.SEND_SUCCESS;
            ChatTable.getInstance().saveTopic(post);

        } else if (mode == TopicPoster.MODE_POST) {
            markFailed();
        }
    }
}
