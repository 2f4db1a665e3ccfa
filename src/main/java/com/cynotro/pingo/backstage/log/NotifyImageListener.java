/*
 * Bridges ImageLoader callbacks back to NotificationHelper for one message: a completed load calls
 * showCustomNotification again, which now finds the icon cached, while a failed or cancelled load
 * hands the message to onMessage.
 */
package com.cynotro.pingo.backstage.log;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.pingo.model.MessageDetail;

class NotifyImageListener implements ImageLoadListener
{
    private final MessageDetail message;
    final NotificationHelper notifier;

    NotifyImageListener(NotificationHelper notifier, MessageDetail message)
    {
        this.notifier = notifier;
        this.message = message;
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        // The helper reads the bitmap back from the ImageLoader cache rather than from this
        // argument.
        notifier.showCustomNotification( this.message );
    }


    @Override
    public void onLoadingFailed(String s, View view, int i)
    {
        notifier.onMessage( this.message );
    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {
        notifier.onMessage( this.message );
    }

}
