/*
 * Posts a single ongoing notification under a fixed id, so a later call replaces the earlier one.
 * On API 26 and later a low-importance channel is created first, as a notification on a channel
 * needs that channel to exist; tapping it opens the named activity.
 */
package com.cynotro.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The app's ongoing notification: app name and version, opening the given activity.
 */
public class NotificationUtils {

	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "app";

	public static void showNotification(Context context, String appName, int smallIcon, String version,
			String activityClass) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context, activityClass));
		// NEW_TASK is needed when the context is not an activity; RESET_TASK_IF_NEEDED brings an
		// existing task forward as a launcher tap would.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_IMMUTABLE is required on API 31 and later.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(smallIcon)
				.setContentTitle(appName)
				.setContentText(version)
				.setContentIntent(pending)
				.setOngoing(true)
				.build();
		nm.notify(NOTIFICATION_ID, notification);
	}
}
