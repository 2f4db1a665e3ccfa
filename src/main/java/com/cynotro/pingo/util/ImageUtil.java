package com.cynotro.pingo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cynotro.common.config.PathConfig;

import java.io.File;

/**
 * Starts the gallery or the camera for a picture and names the files the camera and the clip
 * screen write.
 */
public class ImageUtil {

	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The camera writes its picture to getCameraPhotoPath().
	 */
	public static void startCamera(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getCameraPhotoPath())));
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getCameraPhotoPath() {
		return PathConfig.getTempDir() + "/camera.jpg";
	}

	public static String getClipImagePath() {
		return PathConfig.getTempDir() + "/clip.jpg";
	}
}
