package com.cynotro.pingo.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;

/**
 * Runs panel changes as messages on this handler. MSG_SHOW_EMOJI shows the emoji panel,
 * MSG_SHOW_AUDIO the audio panel, and MSG_LAYOUT_CHANGED tells the listener the layout changed.
 */
class ToolLayoutHandler extends Handler
{
	final ChatToolLayout layout;

	ToolLayoutHandler(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		Animation animation = null;
		switch( msg.what )
		{
			case ChatToolLayout.MSG_SHOW_EMOJI: // show the emoji panel
				// Only one of the emoji and audio panels is visible inside expandPanel at a time.
				this.layout.audioLayout.setVisibility(View.GONE);
				this.layout.emojiView.setEditText(this.layout.inputEdit);
				
				this.layout.expandPanel.setVisibility(View.VISIBLE);
				this.layout.emojiView.setVisibility(View.VISIBLE);
				
				this.layout.emojiView.show();
				animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_down_in);
				this.layout.emojiView.startAnimation(animation);
				
				// The layout change is reported 100 ms after the panel starts its slide-in,
				// through MSG_LAYOUT_CHANGED, not right away.
				this.layout.handler.sendEmptyMessageDelayed(ChatToolLayout.MSG_LAYOUT_CHANGED, 100);
				break;
			case ChatToolLayout.MSG_SHOW_AUDIO: // show the audio panel
				this.layout.emojiView.setVisibility(View.GONE);
				// This onHide matches the onShow call made when the emoji panel is shown.
				this.layout.emojiView.hide();
				
				this.layout.expandPanel.setVisibility(View.VISIBLE);
				this.layout.audioLayout.setVisibility(View.VISIBLE);
				
				animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_between_interface_down_in);
				this.layout.audioLayout.startAnimation(animation);
				
				this.layout.handler.sendEmptyMessageDelayed(ChatToolLayout.MSG_LAYOUT_CHANGED, 100);
				break;
			case ChatToolLayout.MSG_LAYOUT_CHANGED: // notify the listener that the layout changed
				if ( this.layout.toolListener != null )
				{
					this.layout.toolListener.onTextModeEntered();
				}
				break;
		}
	}

}
