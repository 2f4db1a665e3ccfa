package com.cynotro.common.config;

import android.content.Context;
import android.os.Environment;

import com.cynotro.common.app.AppContext;

import java.io.File;

/**
 * Where the app keeps its files. Every directory is created when asked for.
 */
public class PathConfig {

	/**
	 * The app's own storage: external files dir, or internal files when there is no external
	 * storage.
	 */
	public static String getStorageDir() {
		Context context = AppContext.getContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return mkdirs(dir);
	}

	public static String getCacheDir() {
		Context context = AppContext.getContext();
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return mkdirs(dir);
	}

	public static String getTempDir() {
		return mkdirs(new File(getStorageDir(), "temp"));
	}

	/**
	 * The gallery folder that saved photos and videos go to.
	 */
	public static String getMediaDir() {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return mkdirs(new File(pictures, "pingo"));
	}

	/**
	 * One fixed scratch file, overwritten by each use.
	 */
	public static String getTempImagePath() {
		return getTempDir() + "/temp_image.jpg";
	}

	public static String newImagePath() {
		return mkdirs(new File(getStorageDir(), "image")) + "/" + System.currentTimeMillis() + ".jpg";
	}

	public static String getPhotoPath() {
		return mkdirs(new File(getStorageDir(), "photo")) + "/" + System.currentTimeMillis() + ".jpg";
	}

	public static String getVideoPath() {
		return mkdirs(new File(getStorageDir(), "video")) + "/" + System.currentTimeMillis() + ".mp4";
	}

	private static String mkdirs(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
