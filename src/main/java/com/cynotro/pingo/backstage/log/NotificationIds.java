/*
 * Maps message types to notification ids and cancels notifications through the system
 * NotificationManager. identityId gives the id used when posting, equal to msgType, so the cancel
 * helpers pass raw types. notificationIdOf is a separate derived value that NotificationHelper
 * passes to EventReporter.
 */
package com.cynotro.pingo.backstage.log;

import android.app.NotificationManager;
import android.content.Context;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.model.MessageDetail;

public class NotificationIds
{
    public static final int identityId(int signature)
    {
        return signature;
    }

    /**
     * Example: type 6 gives 60, and type 4 with friendMsg.type 2 gives 42, or 40 with no
     * friendMsg. msgInfo must be non-null.
     */
    public static final int notificationIdOf(MessageDetail msgInfo)
    {
        int signature = msgInfo.msgType * 10;

        switch (msgInfo.msgType)
        {
            case 4:
                if (msgInfo.friendMsg != null)
                {
                    signature += msgInfo.friendMsg.type;
                }
                break;
        }

        return signature;
    }

    public static final void cancelById(final int notificationId)
    {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static final void cancelAllNotifications()
    {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Cancels the notifications posted for types 0, 2, 3 and 100 in one call.
     */
    public static final void cancelSystemNotifications()
    {
        cancelById( NotificationIds.identityId( 0 ) );
        cancelById( NotificationIds.identityId( 2 ) );
        cancelById( NotificationIds.identityId( 3 ) );
        cancelById( NotificationIds.identityId( 100 ) );
    }

    public static final void cancelChatNotification()
    {
        cancelById(NotificationIds.identityId(1));
    }

    public static final void cancelCommentNotification()
    {
        cancelById( NotificationIds.identityId( 4 ) );
    }

}
