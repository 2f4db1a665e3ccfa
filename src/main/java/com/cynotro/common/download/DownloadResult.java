package com.cynotro.common.download;

public class DownloadResult {
	/**
	 * The local path (String) of the downloaded file.
	 */
	public Object data;
}
