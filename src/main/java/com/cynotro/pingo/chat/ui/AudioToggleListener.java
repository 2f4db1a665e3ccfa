/*
 * Toggles the chat tool layout between audio and text input on click, but only when recording
 * permission is granted; otherwise it shows a permission toast and leaves the mode unchanged.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.util.audio.AudioRecorder;

class AudioToggleListener implements View.OnClickListener
{
	final ChatToolLayout layout;

	AudioToggleListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v)
	{
		if ( !AudioRecorder.hasRecordPermission() )
		{
			ToastUtils.showToast(R.string.chat_audio_not_audio_permission);
			return;
		}
		
		if ( this.layout.toolMode == ChatToolLayout.ToolMode.Audio )
			this.layout.switchMode( ChatToolLayout.ToolMode.Text );
		else
			this.layout.switchMode( ChatToolLayout.ToolMode.Audio );
	}

}
