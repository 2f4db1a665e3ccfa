/*
 * Reacts to the recorder stopping: only a stop for exceeding the length limit is handled, with a
 * toast followed by finishing the recording on the layout. Start events and other stop reasons are
 * ignored.
 */
package com.cynotro.pingo.chat.ui;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.util.audio.AudioRecorder;

class RecordEventListener implements AudioRecorder.RecordingListener 
{
	@Override
	public void onStarted(boolean isStarted, Object extra)
	{
	}

	@Override
	public void onStopped(AudioRecorder.RecordingListener.StopReason reason, Object extra)
	{
		switch( reason )
		{
			case STOP_BY_TOO_LONG: // 录音时间到达限制，自动停止
				ToastUtils.showToast( R.string.chat_index_audio_duration_too_long );
				this.layout.finishRecording();
				break;
		}
	}
	final ChatToolLayout layout;

	RecordEventListener(ChatToolLayout layout) {
		this.layout = layout;
	}
}
