/*
 * Opens a full image preview of a drawable passed through the adapter's play callback and hides
 * the soft keyboard; a null drawable does nothing.
 */
package com.cynotro.pingo.chat;

import android.graphics.drawable.Drawable;

import com.cynotro.pingo.profile.ui.PreImageActivity;

class ImagePreviewListener implements ChatAdapter.AudioPlayCallback {
	final ChatActivity activity;

	ImagePreviewListener(ChatActivity imageView)
	{
		activity = imageView;
	}
	
	@Override
	public void onAudioPlay(Drawable d) 
	{
		 if (d != null) 
         {
             PreImageActivity.start(ChatActivity.getTopActivity(), d, false);
             activity.toolLayout.hideSoftInput();
         }
	}
	
}
