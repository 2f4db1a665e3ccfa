package com.cynotro.common.util;

import android.database.Cursor;
import android.provider.MediaStore;

import com.cynotro.common.app.AppContext;

public class AlbumUtils {

	/**
	 * File path of the newest picture in the phone's gallery, null when there is none.
	 */
	public static String getLatestImagePath() {
		Cursor cursor = null;
		try {
			cursor = AppContext.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			// no storage permission
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
