/*
 * Runs one delayed camera-open retry for CameraStateListener; the field named activity holds that
 * listener.
 */
package com.cynotro.pingo.topic.post.ui;

class RetryOpenCameraRunnable implements Runnable {
	final CameraStateListener activity;
	
	RetryOpenCameraRunnable(CameraStateListener listener) {
		this.activity = listener;
	}
	
	@Override
	public void run() {
	    // The count is raised before the open, so a resulting OPEN_FAIL is compared against the
	    // new count.
	    activity.activity.pendingMode++;
	    activity.activity.cameraManager.openCamera();
	}
}
