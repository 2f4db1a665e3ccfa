/*
 * Turns a finger lift on the camera preview into a focus request at that point and shows the focus
 * indicator. activity.focusPending gates the flow: it is set here and cleared by
 * HidePreviewRunnable or by the end of the indicator animation, so taps during a running focus are
 * ignored.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	FocusTouchListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, final MotionEvent event) {
		// Every touch event is consumed by returning true, but only ACTION_UP with an open camera
		// triggers focusing.
		if (event.getAction() == MotionEvent.ACTION_UP && activity.cameraManager.isOpened()) {
	        if (activity.focusPending) {
	            return true;
	        }
	        activity.focusPending = true;
	        
	        // The point adds half of the texture's offset to the touch position; in integer math,
	        // a tap at x=100 on a texture with left=40 gives touchX=120.
	        activity.touchX = event.getX() + activity.previewTexture.getLeft() / 2;
	        activity.touchY = event.getY() + activity.previewTexture.getTop() / 2;
	        
	        event.getY();
	        activity.previewTexture.getTop();
            
			// Focus at the touch point and display the focus indicator.
	        activity.cameraManager.focusAt(activity.touchX, activity.touchY);
            activity.showFocusIndicator();
		}
		
		return true;
	}
}
