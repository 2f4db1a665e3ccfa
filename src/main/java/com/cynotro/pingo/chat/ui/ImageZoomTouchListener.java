/*
 * Drives pan, pinch-zoom and tap on the preview image by changing shared state on
 * PreChatImageView. baseMatrix holds the image matrix at gesture start, savedMatrix the one being
 * built, and touchMode chooses how moves are applied. A down event starts a drag, a second pointer
 * may switch to zoom, each move rebuilds savedMatrix from baseMatrix, and an up event clamps or
 * resets the result and may report a tap.
 */
package com.cynotro.pingo.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class ImageZoomTouchListener implements View.OnTouchListener 
{
	final PreChatImageView imageView;

	ImageZoomTouchListener(PreChatImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean isProcessed = false;
		
		// Without a base matrix or target image the event is not consumed.
		if ( this.imageView.baseMatrix == null || this.imageView.imageView == null )
			return isProcessed;
		
		switch ( event.getAction() & MotionEvent.ACTION_MASK )
		{
			case MotionEvent.ACTION_DOWN:
			{
				// 进入点拖动状态
				this.imageView.baseMatrix.set(this.imageView.imageView.getImageMatrix());
				this.imageView.savedMatrix.set(this.imageView.imageView.getImageMatrix());
				this.imageView.lastPoint.set(event.getX(), event.getY());
				this.imageView.touchMode = PreChatImageView.TouchMode.Drag;
				this.imageView.lastTapTime = System.currentTimeMillis();
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// 进入缩放手势状态
				this.imageView.currentScale = this.imageView.pointerSpacing(event);
				// currentScale holds the starting finger spacing; zoom only begins above 10 px, so
				// the ratio computed on move never divides by a near-zero spacing.
				if ( this.imageView.currentScale > 10.0f )
				{
					this.imageView.baseMatrix.set(this.imageView.imageView.getImageMatrix());
					this.imageView.computeMidpoint(this.imageView.startPoint, event);
					this.imageView.touchMode = PreChatImageView.TouchMode.Zoom;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Rebuilding from baseMatrix on every move applies the total offset since the down
				// event rather than an increment; e.g. a finger now 30 px right of lastPoint
				// shifts the image 30 px.
				if ( this.imageView.touchMode == PreChatImageView.TouchMode.Drag )
				{
					// 处理平移手势
					this.imageView.savedMatrix.set(this.imageView.baseMatrix);
					this.imageView.savedMatrix.postTranslate(event.getX() - this.imageView.lastPoint.x, event.getY() - this.imageView.lastPoint.y);
					this.imageView.imageView.setImageMatrix(this.imageView.savedMatrix);
				}
				else if (this.imageView.touchMode == PreChatImageView.TouchMode.Zoom )
				{
					// 处理缩放手势
					float fingerSpacing = this.imageView.pointerSpacing(event);
					
					if ( fingerSpacing > 10.0f )
					{
						// Scale is the current spacing over the starting spacing, e.g. 300 / 200 =
						// 1.5, applied about the pinch midpoint before clamping.
						float scale = fingerSpacing / this.imageView.currentScale;
						
						this.imageView.savedMatrix.set(this.imageView.baseMatrix);
						this.imageView.savedMatrix.postScale(scale, scale, this.imageView.startPoint.x, this.imageView.startPoint.y );
						
						this.imageView.clampZoom(this.imageView.savedMatrix, this.imageView.startPoint);
						this.imageView.imageView.setImageMatrix(this.imageView.savedMatrix);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				// 动作完成
				this.imageView.touchMode = PreChatImageView.TouchMode.None;
				this.imageView.clampOrReset(this.imageView.savedMatrix);
				this.imageView.imageView.setImageMatrix(this.imageView.savedMatrix);
				
				// A release within 100 px of the down point and less than 100 ms after it counts
				// as a tap.
				if ( this.imageView.distanceToPoint( this.imageView.lastPoint, event ) < 100.0f
						&& System.currentTimeMillis() - this.imageView.lastTapTime < 100 )
				{
					// 此操作判定为点击事件
					if ( this.imageView.tapListener != null )
						this.imageView.tapListener.onImageTapped( this.imageView.imageView );
				}
				
				break;
			}
		}
		
		// Every event that passes the null guard is consumed, including actions no case handles.
		isProcessed = true;
		return isProcessed;
	}

}
