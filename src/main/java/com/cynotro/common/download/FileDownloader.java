/*
 * Downloads a url into the cache file LocalFileManager names for it, on one worker thread, and
 * reports through a DownloadListener; a file already at that path counts as done without any
 * network call. fetch, shared with DownloadManager, streams the body into a ".tmp" sibling and
 * renames it into place only after the whole body was read, so the cache path holds either nothing
 * or a complete file.
 */
package com.cynotro.common.download;

import android.os.Handler;
import android.os.Looper;

import com.cynotro.common.file.LocalFileManager;
import com.cynotro.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a url once into its local cache file (LocalFileManager) on a worker thread; a file
 * already there is reported at once.
 */
public class FileDownloader {

	private static final FileDownloader instance = new FileDownloader();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static FileDownloader getInstance() {
		return instance;
	}

	public void download(final String url, final DownloadListener listener) {
		final String path = LocalFileManager.getLocalPath(url);
		// onStart and, for a cached file, onSuccess run on the caller's thread, not posted.
		listener.onStart(url);
		if (FileUtils.isFileExists(path)) {
			listener.onSuccess(url, result(path));
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final int code = fetch(url, path, listener);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only 200 counts; any other status, even another 2xx, and -1 go to
						// onFailure.
						if (code == HttpURLConnection.HTTP_OK) {
							listener.onSuccess(url, result(path));
						} else {
							listener.onFailure(url, code);
						}
					}
				});
			}
		});
	}

	private static DownloadResult result(String path) {
		DownloadResult result = new DownloadResult();
		result.data = path;
		return result;
	}

	/**
	 * Writes the body of url to path through a temporary file. Returns the HTTP status, -1 when
	 * the connection or the file failed.
	 */
	static int fetch(String url, String path, final DownloadListener listener) {
		File tmp = new File(path + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return code;
			}
			// -1 when the server sends no length, so listeners then get total -1. Example: a
			// 20000-byte body with a known length gives current rising to 20000 against total
			// 20000, by at most 8192 per step.
			final long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					if (listener != null) {
						listener.onProgress(current, total);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			return tmp.renameTo(new File(path)) ? code : -1;
		} catch (IOException e) {
			tmp.delete();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
