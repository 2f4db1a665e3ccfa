/*
 * Reads a media file's duration through MediaMetadataRetriever and releases the retriever whether
 * or not reading succeeds.
 */
package com.cynotro.common.util;

import android.media.MediaMetadataRetriever;

public class MediaUtils {

	/**
	 * Duration in milliseconds, 0 when the file cannot be read.
	 */
	public static long getAudioDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A missing key gives 0 here; a non-numeric value throws and is caught as 0 below.
			return duration == null ? 0 : Long.parseLong(duration);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// released anyway
			}
		}
	}
}
