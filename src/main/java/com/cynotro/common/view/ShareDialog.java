/*
 * Full-screen translucent share sheet that offers WeChat friends, WeChat Moments, Sina Weibo and
 * SMS through the Umeng social SDK. Each button's listener dismisses the sheet and calls one
 * shareTo method. That method shows a toast and returns when no share data was set; otherwise it
 * fills a platform content object from the ShareContent fields and posts it with a post listener.
 * The post listeners and SinaAuthListener report progress through the static notifyShareStatus,
 * which replaces any earlier status notification. The caller's ShareCallback hears onShareSuccess
 * once a post or authorisation has been started, and onShareFail when the sheet is closed from the
 * background or the back key.
 */
package com.cynotro.common.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.share.ShareEvents;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareDialog extends BaseDialog {

    /**
     * These status codes are also used as notification ids. The post and auth listeners pass them
     * as literals 1000 to 1005, and notifyShareStatus cancels exactly that range, so renumbering
     * them means changing those places too.
     */
    private static final int STATUS_START = 1000;
    private static final int STATUS_SUCCESS = 1001;
    private static final int STATUS_FAIL = 1002;

    private static final int STATUS_AUTH_START = 1003;
    private static final int STATUS_AUTH_START_RETRY = 1004;
    private static final int STATUS_AUTH_FAIL = 1005;
    
    private final static String TAG = ShareDialog.class.getSimpleName();

    private ShareEvents.ShareContent shareData;
    /**
     * Read directly by ShareCancelClickListener; it may be null, and every call site checks for
     * that.
     */
    ShareEvents.ShareCallback shareListener;

    private Activity activity;
    /**
     * Gates attaching imageUrl to SMS content; while it is false the SMS share carries text only.
     */
    private boolean includeImage = false;

    public ShareDialog(Activity activity) {
        // The translucent no-title theme, together with MATCH_PARENT content, lets the sheet cover
        // the screen so a tap on the background reaches the root cancel listener.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        initViews();
    }

    /**
     * Must be set before any button is tapped; every shareTo method shows share_empty_toast and
     * returns while this is null.
     */
    public void setShareData(ShareEvents.ShareContent shareContent) {
        this.shareData = shareContent;
    }

    public void setShareListener(ShareEvents.ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View shareView = inflater.inflate(R.layout.jd_share_dialog, null);

        View shareWxFriendsBtn = shareView.findViewById(R.id.share_wx_friends);
        View shareWxGroupBtn = shareView.findViewById(R.id.share_wx_group);
        View shareSinaBtn = shareView.findViewById(R.id.share_sina);
        View sharePicSaveBtn = shareView.findViewById(R.id.share_pic_save);

        setContentView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT));

        // Each button has its own click listener, so a tap on a button is handled by that button
        // and does not also trigger the root cancel listener.
        shareView.setOnClickListener(new ShareCancelClickListener(this));
        shareWxFriendsBtn.setOnClickListener(new WxFriendsClickListener(this));
        shareWxGroupBtn.setOnClickListener(new WxGroupClickListener(this));
        shareSinaBtn.setOnClickListener(new SinaClickListener(this));
        sharePicSaveBtn.setOnClickListener(new PicSaveClickListener(this));
    }

    /**
     * Image falls back from imageUrl to the app logo, the heading from weixinContent to title, and
     * the target link from pageUrl to the truncated heading.
     */
    final void shareToWeixin() {
        if (shareData == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }

        final Activity shareActivity = activity;
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        /* 设置微信好友分享内容 */
        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID");
        wxHandler.addToSocialSDK();
        // The service's SSO handler and share media are set again on every call, so the values
        // posted are those of this call.
        mController.getConfig().setSsoHandler(wxHandler);
        
        final String text = shareData.content;

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(text);
        if (!TextUtils.isEmpty(shareData.imageUrl)) {
            weixinContent.setShareImage(new UMImage(shareActivity, shareData.imageUrl));
        } else {
            weixinContent.setShareImage(new UMImage(shareActivity, R.drawable.ic_logo));
        }
             
        // A non-empty weixinContent is preferred over title as the WeChat heading.
        String title = shareData.weixinContent;
        if (TextUtils.isEmpty(title)) {
            title = shareData.title;
        }
        if (!TextUtils.isEmpty(title)) {
            weixinContent.setTitle(title);
        }
        
        String link = shareData.pageUrl;
        if (TextUtils.isEmpty(link)) {
            // With no page URL, the link is the heading cut to 20 characters plus an ellipsis; if
            // the heading is empty too, no target URL is set.
            link = truncateTitle(title);
        }
        if (!TextUtils.isEmpty(link)) {
            weixinContent.setTargetUrl(link);
        }
        
        mController.setShareMedia(weixinContent);

        /* 直接分享 */
        mController.postShare(shareActivity, SHARE_MEDIA.WEIXIN, new WxShareListener(this));
        // Success is reported as soon as postShare has been called, whatever status code
        // WxShareListener receives later.
        if (shareListener != null) {
            shareListener.onShareSuccess();
        }
    }

    /**
     * Uses the same fallbacks as shareToWeixin; setToCircle(true) on the handler and the
     * WEIXIN_CIRCLE target send the post to Moments instead of a chat.
     */
    final void shareToWeixinCircle() {
        if (shareData == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }

        final Activity shareActivity = activity;

        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        /* 设置微信朋友圈分享内容 */
        UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID");
        wxHandler.setToCircle(true);
        wxHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(wxHandler);

        final String text = shareData.content;

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(text);
        if (!TextUtils.isEmpty(shareData.imageUrl)) {
            circleMedia.setShareImage(new UMImage(shareActivity, shareData.imageUrl));
        } else {
            circleMedia.setShareImage(new UMImage(shareActivity, R.drawable.ic_logo));
        }
        
        String title = shareData.weixinContent;
        if (TextUtils.isEmpty(title)) {
            title = shareData.title;
        }
        if (!TextUtils.isEmpty(title)) {
            circleMedia.setTitle(title);
        }
        
        String link = shareData.pageUrl;
        if (TextUtils.isEmpty(link)) {
            link = truncateTitle(title);
        }
        if (!TextUtils.isEmpty(link)) {
            circleMedia.setTargetUrl(link);
        }
        
        mController.setShareMedia(circleMedia);

        /* 直接分享 */
        mController.postShare(shareActivity, SHARE_MEDIA.WEIXIN_CIRCLE, new WxCircleShareListener(this));
        // As with the friends share, the caller hears success when the post is started, not when
        // WxCircleShareListener sees status 200.
        if (shareListener != null) {
            shareListener.onShareSuccess();
        }
    }
    
    /**
     * Titles longer than 20 characters keep their first 20 plus "...", so a 25-character title
     * becomes 23 characters; null and short titles come back unchanged.
     */
    public String truncateTitle(String title){
    	if (title != null) {
			if (title.length() > 20) {
				return title.substring(0, 20) + "...";
			}
		}
    	return title;
    }

    /**
     * Image falls back from weiboImageUrl to imageUrl and then to the share_format_image_url
     * string; the post goes out directly or after OAuth, depending on the stored authorisation.
     */
    final void shareToSina() {
        if (shareData == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }

        final Context shareContext = activity;

        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        /* 设置新浪微博分享内容 */
        SinaShareContent sinaContent = new SinaShareContent();
        String imageUrl = shareData.weiboImageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = shareData.imageUrl;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = shareContext.getString(R.string.share_format_image_url);
        }
        UMImage image = new UMImage(shareContext, imageUrl);
        sinaContent.setShareImage(image);

        /* 长度限制 */
        final String title = shareData.title;
        // Everything after the title: a space, the content and the share_format_sina_from suffix.
        // Only the title is shortened to fit.
        final String titleExt = " " + shareData.content + ResourceUtils.getString(R.string.share_format_sina_from);
        String format = title + titleExt;
        // Weibo text is capped at 140 characters. Example: a 60-character suffix with a
        // 100-character title gives 160, so maxTitleLength is 80 and the title keeps 77 characters
        // plus "...", for exactly 140.
        if (format.length() > 140) {
            int maxTitleLength = 140 - titleExt.length();
            if (maxTitleLength <= 3) {
                // When the suffix leaves 3 or fewer characters for the title, the method returns
                // silently: nothing is posted, no notification appears and the caller gets no
                // callback.
                return;
            }

            format = title.substring(0, maxTitleLength - 3) + "..." + titleExt;
        }
        if (!TextUtils.isEmpty(format)) {
            sinaContent.setShareContent(format);
        }

        // The media is set before the auth branch, so the post that SinaAuthListener makes later
        // through this same service sends this content.
        mController.setShareMedia(sinaContent);

        /* 如果已授权，直接分享 */
        if (OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA)) {
            // Already authorised: post at once and track the result with SinaShareListener.
            mController.postShare(shareContext, SHARE_MEDIA.SINA, new SinaShareListener(this));
        }
        /* 如果未授权，先授权，再分享 */
        else {
            // Not authorised: run OAuth first; SinaAuthListener keeps this service and context and
            // posts when authorisation completes.
            mController.doOauthVerify(activity, SHARE_MEDIA.SINA, new SinaAuthListener(this, mController, shareContext));
        }
        // Reached on both branches, so the caller hears success even while OAuth is still pending.
        if (shareListener != null) {
            shareListener.onShareSuccess();
        }
    }

    /**
     * The body is title, a space, then content. When title is empty no body is set, so the SMS
     * carries no text from the share data.
     */
    final void shareToSms() {
        if (shareData == null) {
            ToastUtils.show(R.string.share_empty_toast);
            return;
        }
        
        final Activity shareActivity = activity;
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        mController.getConfig().setSsoHandler(new SmsHandler());

        /* 设置短信分享内容*/
        SmsShareContent smsContent = new SmsShareContent();
        mController.setShareMedia(smsContent);

        // An image is attached only when includeImage is set and imageUrl is non-empty.
        if (includeImage) {
            if (!TextUtils.isEmpty(shareData.imageUrl)) {
                UMImage image = new UMImage(shareActivity, shareData.imageUrl);
                smsContent.setShareImage(image);
            }
        }

        if (!TextUtils.isEmpty(shareData.title)) {
            String body = shareData.title + " " + shareData.content;
            smsContent.setShareContent(body);
        }

        mController.setShareMedia(smsContent);

        /* 发送短信分享 */
        mController.postShare(shareActivity, SHARE_MEDIA.SMS, new ShareNotifyListener(this));
        if (shareListener != null) {
            shareListener.onShareSuccess();
        }
    }

    /**
     * Static so the SDK listeners can report without a dialog reference; it uses the application
     * context from AppContext rather than the activity.
     */
    public static void notifyShareStatus(int status) {
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_nf_send;
        boolean showNotification = true;

        String appName = AppInfoUtils.getAppName(context);
        CharSequence contentText = "";

        int nfStatus = 0;
        switch (status) {
        // The start code and both auth-start codes keep the ic_nf_send icon assigned above.
        case STATUS_START: {
            contentText = ResourceUtils.getString(R.string.share_start);
            nfStatus = STATUS_START;
        }
        break;

        case STATUS_SUCCESS:
            contentText = ResourceUtils.getString(R.string.share_success);
            icon = R.drawable.ic_nf_success;
            nfStatus = STATUS_SUCCESS;
            break;

        case STATUS_FAIL:
            contentText = ResourceUtils.getString(R.string.share_fail);
            icon = R.drawable.ic_nf_failed;
            nfStatus = STATUS_FAIL;
            break;

        case STATUS_AUTH_START:
            contentText = ResourceUtils.getString(R.string.share_authenticate_start);
            nfStatus = STATUS_AUTH_START;
            break;

        case STATUS_AUTH_START_RETRY:
            contentText = ResourceUtils.getString(R.string.share_authenticate_start);
            nfStatus = STATUS_AUTH_START_RETRY;
            break;

        case STATUS_AUTH_FAIL:
            contentText = ResourceUtils.getString(R.string.share_authenticate_fail);
            nfStatus = STATUS_AUTH_FAIL;
            break;

        default:
            icon = R.drawable.ic_logo;
            // An unknown status code still clears the existing status notifications below, but
            // shows nothing new.
            showNotification = false;
            break;
        }

        // Cancels every status id first so only the newest state is shown; for example, a success
        // notice replaces the start notice.
        for (int i = 1000; i <= 1005; ++i) {
            manager.cancel(i);
        }

        if (showNotification) {
            Notification n = new Notification();
            n.icon = icon;
            n.tickerText = contentText;
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            n.setLatestEventInfo(context, appName, contentText,
                    PendingIntent.getActivity(AppContext.getContext(), 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK));
            // The status code is the notification id, which keeps it inside the range cancelled
            // above.
            manager.notify(nfStatus, n);

            /* cancel Notification after 2 seconds */
            Runnable r = new CancelNotificationTask(manager, nfStatus);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. After 2000 ms, CancelNotificationTask removes
            // this notification.
            new Handler().postDelayed(r, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sheet and reports failure like a background tap. Returning true consumes
        // the key-down event so it is not passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            if (shareListener != null) {
                shareListener.onShareFail();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
