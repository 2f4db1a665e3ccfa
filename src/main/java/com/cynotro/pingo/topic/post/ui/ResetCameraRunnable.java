/*
 * Recycles the camera after a failed recording by releasing it and opening it again, reaching the
 * activity through the recording listener.
 */
package com.cynotro.pingo.topic.post.ui;

class ResetCameraRunnable implements Runnable {
	final com.cynotro.pingo.topic.post.ui.RecordListener listener;
	
	ResetCameraRunnable(com.cynotro.pingo.topic.post.ui.RecordListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
        listener.activity.cameraManager.releaseCamera();
        listener.activity.cameraManager.openCamera();
	}
}
