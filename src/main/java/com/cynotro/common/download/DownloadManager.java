/*
 * Runs queued downloads one at a time on a single worker thread, each written by
 * FileDownloader.fetch to the path the caller chose. An optional notification shows an
 * indeterminate bar while the task runs and is then replaced, under the same id, by a finished or
 * failed text. The task's onComplete runs on the main thread, and only for an HTTP 200 answer.
 */
package com.cynotro.common.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.cynotro.common.app.AppContext;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queued downloads to a given file, optionally shown in a notification; onComplete runs on the
 * main thread once the file is there.
 */
public class DownloadManager {

	public static class DownloadTask {
		public String url;
		public String savePath;
		public boolean showNotification;
		public String title;
		public String description;
		public Runnable onComplete;
	}

	private static final String CHANNEL_ID = "download";
	private static final DownloadManager instance = new DownloadManager();

	/**
	 * A single thread, so tasks run in the order addTask queued them, never two at once.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Ids start at 100 and grow by one per task, so a task's start and end notifications share one
	 * id while different tasks don't replace each other.
	 */
	private int nextId = 100;

	public static DownloadManager getInstance() {
		return instance;
	}

	public void addTask(final DownloadTask task) {
		final int id = nextId++;
		if (task.showNotification) {
			// The empty state makes the text fall back to the task's description while it
			// downloads.
			notify(id, task, "", true);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// No listener is passed, so no byte progress is reported; code is the HTTP status
				// or -1.
				final int code = FileDownloader.fetch(task.url, task.savePath, null);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						boolean ok = code == HttpURLConnection.HTTP_OK;
						if (task.showNotification) {
							DownloadManager.this.notify(id, task, ok ? "下载完成" : "下载失败", false);
						}
						if (ok && task.onComplete != null) {
							task.onComplete.run();
						}
					}
				});
			}
		});
	}

	private void notify(int id, DownloadTask task, String state, boolean ongoing) {
		Context context = AppContext.getContext();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
		}
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(task.title)
				.setContentText(state.length() > 0 ? state : task.description)
				.setOngoing(ongoing)
				.setProgress(0, 0, ongoing)
				.build();
		nm.notify(id, notification);
	}
}
