/*
 * Builds share content for a topic and sends it through the Umeng social service to WeChat
 * friends, WeChat Moments, Sina Weibo or SMS, then shows short-lived status notifications for each
 * share. The entry points reject a null topic with a toast, derive a share URL from the topic id
 * through buildTopicCode and buildTopicUrl, and for the WeChat and Weibo paths pick an image or
 * video by topic type before handing a filled content object to a send method. The send paths
 * register the platform handler on the service and post the share, and the post and auth listener
 * classes report progress back through notifyShareState. Each send path calls the caller's
 * onShareSuccess right after the request is made, not when the platform reports a result.
 */
package com.cynotro.pingo.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.share.ShareEvents.ShareCallback;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.util.Md5Utils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 各种分享的通道，用于分享逻辑的预处理等操作
 */
public class ShareUtils 
{
    // 各状态通知常量
    private static final int STATE_START = 1000;
    /**
     * The six state codes run consecutively from 1000 to 1005; notifyShareState uses them both as
     * notification ids and as the range it clears, and the post and auth listeners pass the same
     * values as literals.
     */
    private static final int STATE_SUCCESS = 1001;
    private static final int STATE_FAIL = 1002;
    // sina
    private static final int STATE_AUTH_START = 1003;
    private static final int STATE_AUTH_RETRY = 1004;
    private static final int STATE_AUTH_FAIL = 1005;
    
    /**
     * 支持分享带图片的内容
     */
    public static boolean shareImageEnabled = false;
    
    /**
     * 文本最大长度
     */
    private final static int MAX_TEXT_LENGTH = 140;
    
    /**
     * 对文字进行截取
     */
    public static String truncateText(String text) {
        // Null passes through unchanged.
        if (text != null) {
            // Over 20 chars keeps the first 20 and adds "...", so a 25-char text comes back 23
            // chars long; 20 or fewer is returned as is.
            if (text.length() > 20) {
                text = text.substring(0, 20) + "...";
            }
        }
        
        return text;
    }
    
    //------------------------------------------------------------
    // 构造url
    //------------------------------------------------------------
    /**
     * 构造分享的 topic code
     */
    public static String buildTopicCode(String topicId) {
        // Any input that Integer.valueOf rejects, such as null, letters or a value beyond the int
        // range, yields the fixed code "000000".
        try {
            // the id must be numeric
            Integer.valueOf(topicId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "000000";
        }
        
  
        // Digit-to-character table: each decimal digit of the id is replaced by the char at that
        // index.
        char[] dict = {
                'a', // 0
                'b', // 1
                'c', // 2
                '1', // 3
                '3', // 4
                '5', // 5
                'd', // 6
                'e', // 7
                '7', // 8
                '9'  // 9
        };
        
        StringBuilder headCode = new StringBuilder();
        
        char[] array = topicId.toCharArray();
        // Example: id "42" maps 4 to '3' and 2 to 'c', giving the head "3c".
        for (int i = 0; i < array.length; i++) {
            int k = Integer.valueOf(String.valueOf(array[i]));
            if (k < dict.length) {
                char c = dict[k];
                headCode.append(c);
            }
        }
        
        String newTopicId = headCode.toString();
        
        // The tail is the first four lowercase chars of Md5Utils.encode's output for the original
        // id string, so this output must be at least four chars long.
        String tailCode = Md5Utils.encode(topicId);
        tailCode = tailCode.toLowerCase().substring(0, 4);
        
        // The code length is the digit count plus four, for example six chars for id "42": "3c"
        // plus the four-char tail.
        String shareCode = newTopicId + tailCode;
        
        return shareCode;
    }
    
    /**
     * 构造分享的url
     */
    public static String buildTopicUrl(TopicInfo topicInfo) {
        String key = "";
        // A null topic gives null rather than a URL; shareSms and shareBottleSina, which
        // concatenate the result, check the topic for null first.
        if (topicInfo != null) {
            key = buildTopicCode(topicInfo.topicId);
            String urlFormat = ResourceUtils.getString(R.string.share_format_topic_url);
            // share_format_topic_url is used as a format pattern whose argument is the topic code.
            key = String.format(urlFormat, key);
        } else {
            key = null;
        }
        
        return key;
    }
    
    //------------------------------------------------------------
    // for weixin
    //------------------------------------------------------------
    
    public static void shareBottleWeixin(Context context, TopicInfo topicInfo, ShareCallback shareCallback) {
        String shareTitle = ResourceUtils.getString(R.string.share_bottle_title);
        // A topic with beauty above zero gets the beauty title; a null topic keeps the default and
        // is then rejected with a toast in shareWeixinTopic.
        if(topicInfo !=null && topicInfo.beauty > 0)
        {
            shareTitle = ResourceUtils.getString(R.string.share_beauty_weixin_title);
        }
        
        shareWeixinTopic(context, shareTitle, topicInfo, shareCallback);
    }
    
    public static void shareWeixinTopic(Context context, String shareTitle, TopicInfo topicInfo, ShareCallback shareCallback) {
        // A null topic shows share_empty_toast and shares nothing, and the callback is not called.
        if (topicInfo == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }
        
        String shareUrl = buildTopicUrl(topicInfo);
        String content = topicInfo.content;

        // Only image and video types are shared; any other type sends nothing and does not call
        // the callback.
        if (topicInfo.type == TopicInfo.TYPE_IMAGE) {
            // image topic
            shareWeixinWithImage(context, shareTitle, shareUrl, topicInfo.resUrl, 
                    content, shareCallback);

        } else if (topicInfo.type == TopicInfo.TYPE_VIDEO) {
            // video topic
            UMVideo video = new UMVideo(topicInfo.resUrl);
            video.setThumb(topicInfo.getCoverName());

            // Video topics pass the resource URL as the video and getCoverName() as its thumbnail.
            shareWeixinVideo(context, shareTitle, shareUrl, topicInfo.resUrl, 
                    topicInfo.getCoverName(),
                    content, shareCallback);
        }
    }
    
    public static void shareWeixinWithImage(Context context, String shareTitle, String shareUrl, String imgPath, String content,
            ShareCallback shareCallback) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        // Empty content is sent as a single space rather than left unset.
        if (!TextUtils.isEmpty(content)) {
            weixinContent.setShareContent(content);
        } else {
            weixinContent.setShareContent(" ");
        }
        // Without an image path, the message carries only the title, text and link.
        if (!TextUtils.isEmpty(imgPath)) {
            weixinContent.setShareImage(new UMImage(context, imgPath));
        }
        sendWeixin(context, weixinContent, shareCallback);
    }
    
    public static void shareWeixinVideo(Context context, String shareTitle, String shareUrl, String videoPath,
            String thumbPath, String content, ShareCallback shareCallback) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        
        if (!TextUtils.isEmpty(content)) {
            weixinContent.setShareContent(content);
        } else {
            weixinContent.setShareContent(" ");
        }

        // The video is attached only when both its URL and its thumbnail are present; otherwise a
        // text-and-link message is sent.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(thumbPath)) {
            UMVideo video = new UMVideo(videoPath);
            video.setThumb(thumbPath);
            weixinContent.setShareVideo(video);
        }
        
        sendWeixin(context, weixinContent, shareCallback);
    }
    
    private static final void sendWeixin(Context context, WeiXinShareContent weixinContent, ShareCallback shareCallback) {
        // Looked up with the same descriptor and request type that ShareActivity uses when it
        // forwards SSO results.
        UMSocialService service = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.SOCIAL);

        String link = "YOUR_WEIXIN_APP_ID";
        UMWXHandler wxHandler = new UMWXHandler(context, link);
        // The handler is added to the SDK and set as SSO handler before the content is set and the
        // post to SHARE_MEDIA.WEIXIN is made.
        wxHandler.addToSocialSDK();
        service.getConfig().setSsoHandler(wxHandler);

        service.setShareMedia(weixinContent);
        // WeixinPostListener turns the post's start and result into status notifications.
        service.postShare(context, SHARE_MEDIA.WEIXIN, new WeixinPostListener());

        // onShareSuccess fires as soon as the post has been requested, whether or not the platform
        // later reports status 200.
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        }
    }
    
    //------------------------------------------------------------
    // for weixin circle
    //------------------------------------------------------------    
    public static void shareBottleCircle(Context context, TopicInfo topicInfo, ShareCallback shareCallback) {
        // Same null-topic rule as in shareWeixinTopic: a toast, no share and no callback.
        if (topicInfo == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }
        
        String shareUrl = buildTopicUrl(topicInfo);
        // Moments always use the bottle title; the beauty title applies only to friend shares made
        // through shareBottleWeixin.
        String shareTitle = ResourceUtils.getString(R.string.share_bottle_title);
        String content = topicInfo.content;

        if (topicInfo.type == TopicInfo.TYPE_IMAGE) {
            shareCircleWithImage(context, shareTitle, shareUrl, topicInfo.resUrl, 
                    content, shareCallback);
        } else if (topicInfo.type == TopicInfo.TYPE_VIDEO) {
            shareCircleWithVideo(context, shareTitle, shareUrl, topicInfo.resUrl, 
                    topicInfo.getCoverName(),
                    content, shareCallback);
        }
    }
    
    /**
     * Same as shareBottleCircle, except that image topics send the given Bitmap instead of loading
     * topic.resUrl; video topics take the same path.
     */
    public static void shareBottleCircleBitmap(Context context, TopicInfo topicInfo, Bitmap image, ShareCallback shareCallback) {
        if (topicInfo == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }
        
        String shareUrl = buildTopicUrl(topicInfo);
        String shareTitle = ResourceUtils.getString(R.string.share_bottle_title);
        String content = topicInfo.content;

        if (topicInfo.type == TopicInfo.TYPE_IMAGE) {
            // The bitmap is passed on as is; shareCircleWithBitmap skips it if it is null or
            // recycled.
            shareCircleWithBitmap(context, shareTitle, shareUrl, image, 
                    content, shareCallback);
        } else if (topicInfo.type == TopicInfo.TYPE_VIDEO) {
            shareCircleWithVideo(context, shareTitle, shareUrl, topicInfo.resUrl, 
                    topicInfo.getCoverName(),
                    content, shareCallback);
        }
    }
    
    public static void shareCircleWithImage(Context context, String shareTitle, String shareUrl, String imgPath, String content,
            ShareCallback shareCallback) {
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setTitle(shareTitle);
        circleContent.setTargetUrl(shareUrl);
        if (!TextUtils.isEmpty(content)) {
            circleContent.setShareContent(content);
        } else {
            // 内容为空时用空格代替
            circleContent.setShareContent(" ");
        }
        if (!TextUtils.isEmpty(imgPath)) {
            circleContent.setShareImage(new UMImage(context, imgPath));
        }
        sendCircle(context, circleContent, shareCallback);
    }
    
    public static void shareCircleWithBitmap(Context context, String shareTitle, String shareUrl, Bitmap image, String content,
            ShareCallback shareCallback) {
        CircleShareContent circleContent = new CircleShareContent();
        // A null or recycled bitmap is not attached, since a recycled bitmap can no longer be
        // drawn; the content then goes out without an image.
        if (image != null && !image.isRecycled()) {
            circleContent.setShareImage(new UMImage(context, image));
        }
        sendCircle(context, circleContent, shareCallback);
    }
    
    public static void shareCircleWithVideo(Context context, String shareTitle, String shareUrl, String videoPath,
            String thumbPath, String content, ShareCallback shareCallback) {
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setTitle(shareTitle);
        circleContent.setTargetUrl(shareUrl);
        // 内容为空时用空格代替
        if (!TextUtils.isEmpty(content)) {
            circleContent.setShareContent(content);
        } else {
            circleContent.setShareContent(" ");
        }

        // Same rule as for WeChat friends: the video is attached only when both the URL and the
        // thumbnail are set.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(thumbPath)) {
            UMVideo video = new UMVideo(videoPath);
            video.setThumb(thumbPath);
            circleContent.setShareVideo(video);
        }
        sendCircle(context, circleContent, shareCallback);
    }
    
    private static final void sendCircle(Context context, CircleShareContent circleContent, ShareCallback shareCallback) {
        UMSocialService service = UMServiceFactory.getUMSocialService(
                "com.umeng.share");

        String link = "YOUR_WEIXIN_APP_ID";
        UMWXHandler wxHandler = new UMWXHandler(context, link);
        // Handler toasts are turned off; progress is shown instead through
        // WeixinCirclePostListener's notifications.
        wxHandler.setToastEnabled(false);
        // setToCircle(true) points this handler at Moments rather than a friend chat, matching
        // SHARE_MEDIA.WEIXIN_CIRCLE below.
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();
        service.getConfig().setSsoHandler(wxHandler);
        
        service.setShareMedia(circleContent);
        service.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCirclePostListener());
        
        // As in sendWeixin, success is reported as soon as the post is requested.
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        }
    }
    
    //------------------------------------------------------------
    // for sina share
    //------------------------------------------------------------
    public static void shareBottleSina(ShareActivity shareActivity, TopicInfo topicInfo, ShareCallback shareCallback) {
        // Same null-topic rule: a toast, no share and no callback.
        if (topicInfo == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }
        
        String description = "";
        String contentPrefix = ResourceUtils.getString(R.string.share_format_bottle_content_prefix);
        // topicInfo.userInfo must be non-null; the prefix format takes the uid.
        contentPrefix = String.format(contentPrefix, topicInfo.userInfo.uid);
        
        String contentSuffix = ResourceUtils.getString(R.string.share_format_bottle_content_suffix);
        // The link part is the topic URL, then the content suffix, then the page-url text, in that
        // order.
        String pageUrl = buildTopicUrl(topicInfo);
        pageUrl = pageUrl + contentSuffix;
        
        // 添加分享文案
        pageUrl = pageUrl + ResourceUtils.getString(R.string.share_format_page_url);
        
        description = topicInfo.content;
        // Empty content adds nothing; otherwise " >>" is appended before the link that follows.
        if (TextUtils.isEmpty(description)) {
            description = "";
        } else {
            description = description + " >>";
        }
        
        // 降正文和页面地址拼接起来
        String combineText = contentPrefix + description + pageUrl;
        
        // 如果字数已经操作请求，则进行切割
        if (combineText.length() > MAX_TEXT_LENGTH) {
            // Example with assumed lengths: a prefix of 20 and a pageUrl of 60 leave a
            // maxDescCount of 60; after 6 are taken for "... >>", the description keeps its first
            // 54 chars, and the text is 20 + 60 + 60 = 140.
            int extraWordSize = pageUrl.length() + contentPrefix.length();
            int maxDescCount = MAX_TEXT_LENGTH - extraWordSize;
            // With at least 6 chars of room, the rebuilt text is exactly MAX_TEXT_LENGTH long.
            if (maxDescCount >= 6) {
                maxDescCount -= 6; // "..." + " >>"
                description = description.substring(0, maxDescCount) + "... >>";
            } else {
                // With fewer than 6 chars left, the share is dropped: no toast and no callback.
                return;
            }
            
            combineText = contentPrefix + description + pageUrl;
        }
        
        // description now holds the whole post text; it is sent with a null suffix, so
        // appendWithinLimit is not applied.
        description = combineText;
        
        // Image topics attach the image URL, video topics attach only the cover image, and any
        // other type sends nothing.
        if (topicInfo.type == TopicInfo.TYPE_IMAGE) {
            // image topic
            shareSinaWithImage(shareActivity, topicInfo.resUrl, 
                    description, null, shareCallback);

        } else if (topicInfo.type == TopicInfo.TYPE_VIDEO) {
            // video topic
            shareSinaTextWithImage(shareActivity, topicInfo.resUrl, topicInfo.getCoverName(),
                    description, null, shareCallback);
        }
    }
    
    /**
     * Appends the suffix when the total stays under 140; otherwise it keeps the first 140 - suffix
     * - 3 chars, adds "..." and the suffix for exactly 140 (for example, 130 + 20 becomes 117 + 3
     * + 20); a suffix of 140 or more leaves the description unchanged.
     */
    private static String appendWithinLimit(String description, String suffix) {
        if (description.length() + suffix.length() < MAX_TEXT_LENGTH) {
            description = description + suffix;
        } else {
            if (suffix.length() < MAX_TEXT_LENGTH) {
                int subLength = MAX_TEXT_LENGTH - suffix.length() - 3;
                description = description.substring(0, subLength) + "..." + suffix;
            }
        }

        return description;
    }
    
    public static void shareSinaWithImage(ShareActivity shareActivity, String imgPath, String content,
            String contentSuffix, ShareCallback shareCallback) {
        SinaShareContent sinaContent = new SinaShareContent();
        // Empty content leaves the text unset, and the suffix is then ignored too.
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(contentSuffix)) {
                content = appendWithinLimit(content, contentSuffix);
            }

            sinaContent.setShareContent(content);
        }

        if (!TextUtils.isEmpty(imgPath)) {
            sinaContent.setShareImage(new UMImage(shareActivity, imgPath));
        }

        sendSina(shareActivity, sinaContent, shareCallback);
    }
    
    public static void shareSinaTextWithImage(ShareActivity shareActivity, String videoUrl, String videoImgUrl, String content,
            String contentSuffix, ShareCallback shareCallback) {
        SinaShareContent sinaContent = new SinaShareContent();
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(contentSuffix)) {
                content = appendWithinLimit(content, contentSuffix);
            }

            sinaContent.setShareContent(content);
        }

        // The cover image is attached only when both the video URL and the cover are present; the
        // video URL itself is not sent.
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoImgUrl)) {
            UMImage uImage = new UMImage(shareActivity, videoImgUrl);
            sinaContent.setShareImage(uImage);
        }
        
        sendSina(shareActivity, sinaContent, shareCallback);
    }
    
    private final static void sendSina(final ShareActivity shareActivity, SinaShareContent content, ShareCallback shareCallback) {
        final UMSocialService service = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.SOCIAL);

        // SinaSsoHandler is set before authorization; ShareActivity.onActivityResult hands the SSO
        // result back to it.
        service.getConfig().setSsoHandler(new SinaSsoHandler());
        service.setShareMedia(content);
        // This step authorizes first; the share itself is posted later in
        // SinaAuthListener.onComplete, through the same service and activity passed here.
        service.doOauthVerify(shareActivity, SHARE_MEDIA.SINA, new SinaAuthListener(service, shareActivity));
        
        // Success is reported as soon as authorization begins, before the user has authorized or
        // any post exists.
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        }
    }
    
    //------------------------------------------------------------
    // for sms share
    //------------------------------------------------------------
    public static void shareSms(Context context, TopicInfo topicInfo, ShareCallback shareCallback) {
        if (topicInfo == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }
        
        UMSocialService service = UMServiceFactory.getUMSocialService(
                "com.umeng.share", RequestType.SOCIAL);
        // The SMS handler is registered on the service before the content is set and the post is
        // made.
        service.getConfig().setSsoHandler(new SmsHandler());
        
        SmsShareContent smsContent = new SmsShareContent();
        service.setShareMedia(smsContent);
        
        // An image is attached only when shareImageEnabled is set (it is false by default) and the
        // topic has a resource URL.
        if (shareImageEnabled && !TextUtils.isEmpty(topicInfo.resUrl)) {
            smsContent.setShareImage(new UMImage(context, topicInfo.resUrl));
        }
        
        // The text is the topic content, a space and the topic URL; with empty content, neither
        // text nor link is set.
        if (!TextUtils.isEmpty(topicInfo.content)) {
            String shareUrl = buildTopicUrl(topicInfo);
            String shareText = topicInfo.content + " " + shareUrl;
            smsContent.setShareContent(shareText);
        }
        
        service.setShareMedia(smsContent);
        service.postShare(context, SHARE_MEDIA.SMS, new ShareSnsPostListener());
        
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        }
    }
    
    //------------------------------------------------------------
    // notify share status
    //------------------------------------------------------------
    public static void notifyShareState(int action) {
        // Defaults are the send icon, empty text and id 0; each known state overrides the text and
        // id, and success and failure also change the icon.
        int iconId = R.drawable.ic_nf_send;
        String content = "";
        int notifyId = 0;
        
        Context context = AppContext.getContext();
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // The app name is used as the notification title.
        String title = AppInfoUtils.getAppName(context);
        boolean isShow = true;
        
        switch (action) {
        case STATE_START:
            content = ResourceUtils.getString(R.string.share_start);
            notifyId = STATE_START;
            break;
        case STATE_SUCCESS:
            content = ResourceUtils.getString(R.string.share_success);
            iconId = R.drawable.ic_nf_success;
            notifyId = STATE_SUCCESS;
            break;
        case STATE_FAIL:
            content = ResourceUtils.getString(R.string.share_fail);
            iconId = R.drawable.ic_nf_failed;
            notifyId = STATE_FAIL;
            break;
        case STATE_AUTH_START:
            content = ResourceUtils.getString(R.string.share_authenticate_start);
            notifyId = STATE_AUTH_START;
            break;
        case STATE_AUTH_RETRY:
            // Retry shows the same text as auth start but uses its own id.
            content = ResourceUtils.getString(R.string.share_authenticate_start);
            notifyId = STATE_AUTH_RETRY;
            break;
        case STATE_AUTH_FAIL:
            content = ResourceUtils.getString(R.string.share_authenticate_fail);
            notifyId = STATE_AUTH_FAIL;
            break;
        default:
            // An unknown action shows nothing, but it still clears every status notification
            // below.
            iconId = R.drawable.ic_logo;
            isShow = false;
            break;
        }

        // 清除所有的 notification
        for (int id = STATE_START; id <= STATE_AUTH_FAIL; id++) {
            // Clearing ids 1000 to 1005 first keeps at most one status notification on screen, so
            // a success notice replaces the start notice.
            notificationManager.cancel(id);
        }
        
        if (isShow) {
            Notification notification = new Notification();
            notification.icon = iconId;
            notification.tickerText = content;
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            /**
             * 定义下拉通知栏时要展现的内容信息 
             */
            PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
            notification.setLatestEventInfo(context, title, content, pendingIntent);
            // 用上面的ID发出通知
            notificationManager.notify(notifyId, notification);

            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            NotificationCancelTask task = new NotificationCancelTask(notificationManager, notifyId);
            // NotificationCancelTask gets the same manager and id and runs 2000 ms later.
            handler.postDelayed(task, 2000);
        }
    }
}
