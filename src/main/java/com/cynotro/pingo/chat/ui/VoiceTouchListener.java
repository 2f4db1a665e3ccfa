/*
 * Implements press-to-talk on the audio button. Pressing starts recording and disables the other
 * tool icons. Dragging outside the button swaps the timer and meter for a cancel hint. Releasing
 * inside finishes the recording, while releasing outside or a cancel resets the recording UI, and
 * both re-enable the icons.
 */
package com.cynotro.pingo.chat.ui;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

class VoiceTouchListener implements View.OnTouchListener
{
	private RectF bounds;
	final ChatToolLayout layout;

	VoiceTouchListener(ChatToolLayout layout) {
		this.layout = layout;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// getAction is not masked, so second-pointer actions match none of these cases.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Bounds use the button's size at press time, from the origin, and moves are
				// tested against them.
				this.bounds = new RectF(0, 0, this.layout.audioButton.getWidth(), this.layout.audioButton.getHeight());
				this.layout.startRecording();
				this.layout.setToolIconsEnabled(false);
				break;
			case MotionEvent.ACTION_UP:
				if( this.layout.isInsideView(this.layout.audioButton, event ) )
				{
					this.layout.finishRecording();
				}
				else
				{
					this.layout.resetRecordingUi();
				}
				
				this.layout.setToolIconsEnabled(true);
				
				break;
			case MotionEvent.ACTION_MOVE:
				if( this.layout.isInsideRect(this.bounds, event) )
				{
					this.layout.audioTimeText.setVisibility(View.VISIBLE);
					this.layout.audioTipsText.setVisibility(View.INVISIBLE);
					this.layout.decibelView.setVisibility(View.VISIBLE);
				}
				else
				{
					this.layout.audioTimeText.setVisibility(View.INVISIBLE);
					this.layout.audioTipsText.setVisibility(View.VISIBLE);
					this.layout.audioTipsText.setText(ResourceUtils.getString(R.string.chat_release_cancel_send));
					this.layout.decibelView.setVisibility(View.GONE);
				}
				
				this.layout.setToolIconsEnabled(false);
				
				break;
			case MotionEvent.ACTION_CANCEL:
				
				this.layout.resetRecordingUi();
				this.layout.setToolIconsEnabled(true);
				
				break;
		}
		
		// Returning false lets the button's own touch handling run after this listener for every
		// event.
		return false;
	}
}
