/*
 * Shows system-tray notifications for a topic's send status, mapping TopicPoster status codes to a
 * text, an icon and a notification id. The sending, success and failure states each use their own
 * id. A final result (success or failure) clears the sending notification, and every notification
 * shown is removed by a NotificationCanceler after two seconds.
 */
package com.cynotro.pingo.topic.post.publish;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;

public class PostNotifier {

    private static final String TAG = PostNotifier.class.getSimpleName();

    /**
     * Each status kind gets its own fixed id, so a new notification of the same kind replaces the
     * old one while different kinds can show side by side.
     */
    private static final int SENDING_ID = 1000;
    private static final int SUCCESS_ID = 1001;
    private static final int FAILED_ID = 1002;

    /**
     * 显示信息到系统通知栏
     */
    public static void notifyPostStatus(int status, TopicInfo info) {
        Context context = AppContext.getContext();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String appName = AppInfoUtils.getAppName(context);
        String contentText = "";
        int int_id = 0;          /** 不同值只能显示一次 所以区别开来 */
        boolean show = false;
        int icon = R.drawable.ic_logo;
        // Only IDLE, DONE and FAILED produce a notification. UPLOADING, POSTED and unknown codes
        // leave show false and int_id 0, so the call does nothing.
        switch (status) {
            case TopicPoster.STATUS_IDLE:
                contentText = "开始发送";
                icon = R.drawable.ic_nf_send;
                show = true;
                int_id = SENDING_ID;
                break;
            case TopicPoster.STATUS_DONE:
                contentText = "发送成功";
                icon = R.drawable.ic_nf_success;
                show = true;
                int_id = SUCCESS_ID;
                break;
            case TopicPoster.STATUS_UPLOADING:
            case TopicPoster.STATUS_POSTED:
                break;
            case TopicPoster.STATUS_FAILED:
                contentText = "发送失败";
                icon = R.drawable.ic_nf_failed;
                show = true;
                int_id = FAILED_ID;
                break;
            default:
                break;
        }

        // A final result removes the sending notification, so the tray never shows sending
        // together with succeeded or failed.
        if (int_id == FAILED_ID || int_id == SUCCESS_ID) {
            mNotificationManager.cancel(SENDING_ID);
        }

        if (show) {
            Notification notification = new Notification(icon, contentText, System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The PendingIntent wraps an empty Intent, so tapping mainly dismisses the
            // notification through FLAG_AUTO_CANCEL.
            PendingIntent pi = PendingIntent.getActivity(AppContext.getContext(), 0, new Intent(), 0);
            notification.setLatestEventInfo(context, appName, contentText, pi);
            mNotificationManager.notify(int_id, notification);
            NotificationCanceler canceler = new NotificationCanceler(mNotificationManager, int_id);
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(canceler,  2000);
        }
    }
}
