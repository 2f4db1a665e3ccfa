/*
 * Hands a finished bitmap load to the adapter, which shows it in the image view captured at
 * construction rather than in the container passed by the loader. Every other load event is
 * ignored.
 */
package com.cynotro.pingo.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.common.image.ImageLoadListener;

class ChatImageLoadListener implements ImageLoadListener {

	final ChatAdapter adapter;
    private final ImageView imageView;
    
    ChatImageLoadListener(ChatAdapter adapter,ImageView view)
    {
    	this.adapter = adapter;
    	imageView = view;
    }
	
	@Override
	public void onLoadingStarted(String imgUrl, View container) 
	{
	}

	@Override
	public void onLoadingFailed(String imgUrl, View container, int code) {
	}

	@Override
    public void onLoadingComplete(String imgUrl, View container, Bitmap bitmap) 
    {
		adapter.showBitmap(bitmap,imageView);
	}

	@Override
	public void onLoadingCancelled(String imgUrl, View container) {
	}

}
