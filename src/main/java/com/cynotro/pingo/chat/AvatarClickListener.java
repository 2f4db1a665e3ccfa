/*
 * Forwards a click on an image view to the adapter's audioPlayListener with the view's current
 * drawable; nothing happens when no listener is set.
 */
package com.cynotro.pingo.chat;

import android.view.View;
import android.widget.ImageView;

class AvatarClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
    
	AvatarClickListener(ChatAdapter adapter)
	{
        this.adapter = adapter;
    }
    
	@Override
    public void onClick(View view) 
	{
		if(adapter.audioPlayListener != null)
		{
			// The cast is unconditional, so this listener must only be attached to an ImageView.
			ImageView imageView = (ImageView) view;
			adapter.audioPlayListener.onAudioPlay(imageView.getDrawable());
		}
	}
}
