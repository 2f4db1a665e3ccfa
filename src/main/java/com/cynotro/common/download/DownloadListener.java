package com.cynotro.common.download;

/**
 * onProgress comes from the download thread, the others on the main thread.
 */
public interface DownloadListener {
	void onStart(String url);

	void onProgress(long current, long total);

	void onSuccess(String url, DownloadResult result);

	void onFailure(String url, int code);

	void onCancel(String url);
}
