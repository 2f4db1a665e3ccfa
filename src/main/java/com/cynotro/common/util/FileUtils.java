package com.cynotro.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean isFileExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	public static boolean dirExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isDirectory();
	}

	public static boolean makeDirs(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Size in bytes, 0 when there is no such file.
	 */
	public static long getFileSize(String path) {
		return isFileExists(path) ? new File(path).length() : 0;
	}

	/**
	 * Copies src to dst, replacing dst only when overwrite is set. Returns whether dst now holds
	 * the copy.
	 */
	public static boolean copyFile(String src, String dst, boolean overwrite) {
		File to = new File(dst);
		if (to.exists() && !overwrite) {
			return false;
		}
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}
}
