package com.cynotro.common.file;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.Md5Utils;

/**
 * Maps a resource url or name to the local file it is cached in.
 */
public class LocalFileManager {

	public static String getLocalPath(String url) {
		return PathConfig.getCacheDir() + "/" + Md5Utils.encode(url);
	}
}
