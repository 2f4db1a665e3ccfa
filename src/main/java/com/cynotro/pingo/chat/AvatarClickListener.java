package com.cynotro.pingo.chat;

import android.view.View;
import android.widget.ImageView;

class AvatarClickListener implements View.OnClickListener {
	final ChatAdapter chatView;
    
	AvatarClickListener(ChatAdapter activity)
	{
        this.chatView = activity;
    }
    
	@Override
    public void onClick(View view) 
	{
		if(chatView.audioPlayListener != null)
		{
			// The cast requires the clicked view to be an ImageView. Any other view throws here.
			ImageView imageView = (ImageView) view;
			chatView.audioPlayListener.onAudioPlay(imageView.getDrawable());
		}
	}
}
