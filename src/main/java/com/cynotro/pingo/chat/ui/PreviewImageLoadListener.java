/*
 * Hands a loaded bitmap to the preview image view. A null bitmap, start, cancel and failure are
 * all ignored, so the view keeps whatever it showed before.
 */
package com.cynotro.pingo.chat.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;

class PreviewImageLoadListener implements ImageLoadListener
{
	final PreChatImageView imageView;

	PreviewImageLoadListener(PreChatImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String url, View view){}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap)
	{
		if ( bitmap != null )
		{
			this.imageView.setBitmap(bitmap);
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view){}

	@Override
	public void onLoadingFailed(String url, View view, int total)
	{}
}
