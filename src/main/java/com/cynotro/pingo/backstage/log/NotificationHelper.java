/*
 * Shows push messages in the status bar through a lazily created singleton that holds the
 * application context. showNotification builds a plain notification at once.
 * showCustomNotification builds a RemoteViews layout with a rounded icon, first loading the icon
 * through ImageLoader and re-entering itself from NotifyImageListener once it is cached. Both
 * paths take the notification id from msgType through NotificationIds, wrap a MainActivity intent
 * from buildIntent in a PendingIntent, set the same sound and report receipt to EventReporter.
 */
package com.cynotro.pingo.backstage.log;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.debug.DebugHelper;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.model.TopicInfo;

public class NotificationHelper
{
    private static final String TAG = NotificationHelper.class.getSimpleName();

    private Context context;

    private static volatile NotificationHelper instance;

    /**
     * Double-checked locking: the volatile field publishes the finished instance to other threads,
     * and the second null check inside the lock stops two callers from both constructing one.
     * AppContext is read only on the first call.
     */
    public static NotificationHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (TAG)
            {
                if (instance == null)
                {
                    instance = new NotificationHelper( AppContext.getContext() );
                }
            }
        }

        return instance;
    }

    private NotificationHelper( Context context )
    {
        this.context = context;
    }

    /**
     * Display the notification in notification bar.
     */
    public void showNotification(MessageDetail msgInfo)
    {
        // A null message shows nothing. Types 0 and 3 take their text from topicInfo, and without
        // topicInfo nothing is shown. Other types keep msgInfo.msgDesc.
        if ( msgInfo == null )
        {
            return;
        }

        // msgTitle serves as both ticker and title for every type.
        String tickerText = msgInfo.msgTitle;
        String contentText = msgInfo.msgDesc;

        switch ( msgInfo.msgType )
        {
            case 0:
            case 3:

                TopicInfo topicInfo = msgInfo.topic;

                if ( topicInfo == null )
                {
                    return;
                }

                contentText = topicInfo.content;

                if ( TextUtils.isEmpty( contentText ) )
                {
                    // An empty topic content gets a fixed fallback text, one for type 0 and
                    // another for type 3.
                    if ( msgInfo.msgType == 0 )
                    {
                        contentText = "你收到了一个新的漂流瓶";
                    }
                    else
                    {
                        contentText = "你收到了一个新的回复";
                    }
                }

                break;
        }

        long time = System.currentTimeMillis();

        // Prepare notification manager's build data.
        Notification notification = new Notification(R.drawable.ic_logo, tickerText, time);
        Intent notifyIntent = buildIntent( context, msgInfo );
        // identityId returns msgType unchanged, so both the request code and the notify id are the
        // type. With FLAG_UPDATE_CURRENT, a later message of the same type rewrites the extras of
        // the existing PendingIntent. notify with the same id replaces the earlier notification,
        // so at most one notification per type is visible.
        int notiID = NotificationIds.identityId( msgInfo.msgType );
        PendingIntent contentIntent = PendingIntent.getActivity(context, notiID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, tickerText, contentText, contentIntent);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.sound = Uri.parse("android.resource://" + AppInfoUtils.getPackageName(context) + "/2131034116");

        // Now we start to display the notification.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        notificationManager.notify( NotificationIds.identityId( msgInfo.msgType ), notification );
        // Receipt is reported with notificationIdOf, which differs from the id given to notify:
        // msgType times ten, plus the friend message type for type 4.
        EventReporter.reportPushMessageReceive( msgInfo.msgId, NotificationIds.notificationIdOf( msgInfo ) );

        //调试用
        DebugHelper.onTraceEnd( "type:" + msgInfo.msgType + " | title:" + tickerText + " | content:" + contentText );
     }

    public void showCustomNotification( MessageDetail msgInfo )
    {
        // msgInfo must be non-null. When an icon URL is set but not yet cached, the image loads
        // asynchronously and nothing is shown now. NotifyImageListener calls this method again on
        // completion, when isCached is true and the else branch runs.
        if ( !TextUtils.isEmpty( msgInfo.msgIcon ) && !ImageLoader.getInstance().isCached( msgInfo.msgIcon ) )
        {
            ImageLoader.getInstance().loadImage( msgInfo.msgIcon, new NotifyImageListener( this, msgInfo ) );
        }
        else
        {
            // 图片已经存在或没有图片时, 直接就进入展示阶段.
            String title = msgInfo.msgTitle;
            String content = msgInfo.msgDesc;

            RemoteViews remoteViews = new RemoteViews( context.getPackageName(), R.layout.custom_notify_view );

            Bitmap bmp = ImageLoader.getInstance().getBitmap( msgInfo.msgIcon );
            if ( bmp != null )
            {
                // The left-image size serves as both width and height of the rounded copy, with
                // com_radius_big as the corner radius; with no bitmap the icon view keeps what the
                // layout defines.
                int radius = ResourceUtils.getDimensionPixelSize(R.dimen.custom_nofity_left_image_size);
                remoteViews.setBitmap(R.id.notify_left_icon, "setImageBitmap", BitmapUtils.createRoundCornerBitmap(radius, radius, bmp, ResourceUtils.getDimensionPixelSize(R.dimen.com_radius_big)));
            }

            // Here types 0 and 1 take topic content, unlike 0 and 3 in showNotification; a missing
            // topic returns without showing anything, even after an icon was loaded.
            switch ( msgInfo.msgType )
            {
                case 0:
                case 1:

                    TopicInfo topicInfo = msgInfo.topic;

                    if ( topicInfo == null )
                    {
                        return;
                    }

                    content = topicInfo.content;

                    if ( TextUtils.isEmpty( content ) )
                    {
                        if ( msgInfo.msgType == 0 )
                        {
                            content = "你收到了一个新的漂流瓶";
                        }
                        else
                        {
                            content = "你收到了一个新的回复";
                        }
                    }

                    break;

            }

            remoteViews.setTextViewText( R.id.notify_title_text, title );
            remoteViews.setTextViewText( R.id.notify_time_text, TimeUtils.formatTime( System.currentTimeMillis() ) );
            remoteViews.setTextViewText( R.id.notify_content_text, content );

            Intent notifyIntent = buildIntent( context, msgInfo );
            int notiID = NotificationIds.identityId( msgInfo.msgType );
            PendingIntent contentIntent = PendingIntent.getActivity( context, notiID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT );

            NotificationCompat.Builder builder = new NotificationCompat.Builder( context );
            builder.setContent( remoteViews )
                   .setContentIntent( contentIntent )
                   .setTicker( title )
                   .setSmallIcon( R.drawable.ic_logo );

            Notification notification = builder.build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.sound = Uri.parse("android.resource://" + AppInfoUtils.getPackageName(context) + "/2131034116");

            // Now we start to display the notification.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
            notificationManager.notify( NotificationIds.identityId( msgInfo.msgType ), notification );
            EventReporter.reportPushMessageReceive( msgInfo.msgId, NotificationIds.notificationIdOf( msgInfo ) );
        }

    }

    final void onMessage(MessageDetail msgInfo)
    {
    }

    /**
     * Build intent with the extra infos.
     */
    private Intent buildIntent( Context context, MessageDetail msgInfo )
    {
        // The component comes from the helper's own context. CLEAR_TOP with BROUGHT_TO_FRONT
        // brings an existing MainActivity forward and removes activities above it. putExtra with
        // msgInfo only compiles because MessageDetail is Serializable or Parcelable.
        Intent result = new Intent();
        result.setClass( this.context, MainActivity.class );
        result.setAction( "com.cynotro.pingo.INNERCALL" );
        result.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
        // 提供了私有的进行跳转的标记和数据.
        result.putExtra( "need_jump", true );
        // 提供了固定的参数, 作为创建该类的Activity时, 其他页面的固定跳转页面.
        result.putExtra( "push_msg_info", msgInfo );
        return result;
    }
}
