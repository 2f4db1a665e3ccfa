package com.cynotro.common.file;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.Md5Utils;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Maps a resource url or name to the local file it is cached in. The image loader's disk cache
 * names its files in PathConfig.getCacheDir() by this rule, so an image once shown is its url's
 * local file.
 */
public class LocalFileManager implements FileNameGenerator {

	public static String getLocalPath(String url) {
		return PathConfig.getCacheDir() + "/" + Md5Utils.encode(url);
	}

	@Override
	public String generate(String url) {
		return new File(getLocalPath(url)).getName();
	}
}
