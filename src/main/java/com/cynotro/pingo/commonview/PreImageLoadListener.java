/*
 * Image-load callback for PreImageView. When a load completes with a non-null bitmap, it passes
 * that bitmap to setBitmap. Start, failure and cancel are ignored, so a failed load leaves the
 * view as it was.
 */
package com.cynotro.pingo.commonview;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;

class PreImageLoadListener implements ImageLoadListener
{
	final PreImageView preImageView;
	
	PreImageLoadListener(PreImageView view)
	{
		this.preImageView = view;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if (loadedImage != null)
		{
			preImageView.setBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, int process)
	{
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		
	}
}
