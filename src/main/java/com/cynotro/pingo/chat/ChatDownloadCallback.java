/*
 * Plays a downloaded audio file as soon as its download succeeds. Start, failure, progress and
 * cancel events are ignored, so a failed download gives no feedback here.
 */
package com.cynotro.pingo.chat;

import com.cynotro.common.download.DownloadListener;
import com.cynotro.common.download.DownloadResult;
import com.cynotro.pingo.util.audio.AudioPlayer;

class ChatDownloadCallback implements DownloadListener {

	final ChatAdapter adapter;
    
    ChatDownloadCallback(ChatAdapter adapter)
    {
    	this.adapter = adapter;
    }
	
	@Override
	public void onStart(String url) {
	}

	@Override
	public void onFailure(String url, int code) {
	}

	@Override
	public void onSuccess(String url, DownloadResult result) 
	{
		// the downloaded file path is played directly
		String path = (String) result.data;
        AudioPlayer.getInstance().playPath(path);
	}

	@Override
	public void onProgress(long current, long total) {
	}

	@Override
	public void onCancel(String url) {
	}
}
