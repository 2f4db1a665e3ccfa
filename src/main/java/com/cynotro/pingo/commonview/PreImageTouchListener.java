/*
 * Touch handler for PreImageView. One finger drags, two fingers pinch-zoom, and a short, quick
 * press counts as a tap, all by editing the view's shared matrices and fields. Each move rebuilds
 * currentMatrix from startMatrix, the snapshot taken when the gesture began, so offsets and scales
 * are totals rather than per-event steps.
 */
package com.cynotro.pingo.commonview;

import android.view.MotionEvent;
import android.view.View;

class PreImageTouchListener implements View.OnTouchListener
{
	final PreImageView preImageView;
	
	PreImageTouchListener(PreImageView view)
	{
		preImageView = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Before setBitmap has run there is nothing to transform, so events are left unconsumed.
		if (preImageView.startMatrix == null || preImageView.imageView == null)
		{
			return false;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
			{
				// Snapshot the matrix as currently shown, which may already be zoomed or moved by
				// an earlier gesture.
				preImageView.startMatrix.set(preImageView.imageView.getImageMatrix());
				preImageView.currentMatrix.set(preImageView.startMatrix);
				preImageView.downPoint.set(event.getX(), event.getY());
				preImageView.touchMode = PreImageView.TouchMode.Drag;

				preImageView.lastDownTime = System.currentTimeMillis();
				break;
			}

			case MotionEvent.ACTION_UP:
			// A second finger lifting also ends the gesture, so the remaining finger does nothing
			// until a new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
			{
				preImageView.touchMode = PreImageView.TouchMode.None;
				preImageView.resetIfSmaller(preImageView.currentMatrix);
				preImageView.imageView.setImageMatrix(preImageView.currentMatrix);

				// 单击处理：移动距离小于100且按下时长小于100毫秒
				float moveDistance = preImageView.distanceFromPoint(preImageView.downPoint, event);
				if (moveDistance < 100.0F && System.currentTimeMillis() - preImageView.lastDownTime < 100L)
				{
					// 视为点击事件
					if(preImageView.clickListener != null)
					{
						preImageView.clickListener.onImageClick(preImageView.imageView);
					}
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				if (preImageView.touchMode == PreImageView.TouchMode.Drag)
				{
					preImageView.currentMatrix.set(preImageView.startMatrix);
					preImageView.currentMatrix.postTranslate(event.getX() - preImageView.downPoint.x, event.getY() - preImageView.downPoint.y);
					preImageView.imageView.setImageMatrix(preImageView.currentMatrix);
				}
				else if (preImageView.touchMode == PreImageView.TouchMode.Zoom)
				{
					float newDistance = preImageView.spacing(event);
					// 两指距离大于10才做缩放
					if (newDistance > 10.0F)
					{
						// Example: fingers 200 apart at the start and 300 now give a scale of 1.5
						// around the starting midpoint, then limitZoom clamps it.
						float scale = newDistance / preImageView.initialDistance;
						preImageView.currentMatrix.set(preImageView.startMatrix);
						preImageView.currentMatrix.postScale(scale, scale, preImageView.midPoint.x, preImageView.midPoint.y);
						preImageView.limitZoom(preImageView.currentMatrix, preImageView.midPoint);
						preImageView.imageView.setImageMatrix(preImageView.currentMatrix);
					}
				}

				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// Fingers 10 px apart or closer leave the mode unchanged, so a tiny starting
				// distance cannot produce an extreme scale.
				preImageView.initialDistance = preImageView.spacing(event);
				if (preImageView.initialDistance > 10.0F)
				{
					// Take a new snapshot so the zoom starts from the result of any drag made so
					// far.
					preImageView.startMatrix.set(preImageView.imageView.getImageMatrix());
					preImageView.computeMidPoint(preImageView.midPoint, event);
					preImageView.touchMode = PreImageView.TouchMode.Zoom;
				}
				break;
			}
			default:
			{
				break;
			}
		}

		// Consuming the event keeps the rest of the gesture coming to this listener.
		return true;
	}
}
