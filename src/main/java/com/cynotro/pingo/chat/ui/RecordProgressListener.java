/*
 * Updates the recording panel on each amplitude sample, showing the whole seconds left in the
 * timer label and the amplitude in the decibel meter.
 */
package com.cynotro.pingo.chat.ui;

import com.cynotro.pingo.util.audio.AudioRecorder;

class RecordProgressListener implements AudioRecorder.AmplitudeListener
{
	final ChatToolLayout layout;

	RecordProgressListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAmplitude(double amplitude, long millisUntilFinished)
	{
		// Integer division drops the remainder, e.g. 9,500 ms left shows 9".
		long second = millisUntilFinished / 1000;
		
		this.layout.audioTimeText.setText( String.valueOf( second ) + "\"" );
		this.layout.decibelView.setDecibel(amplitude);
	}

}
