/*
 * FrameLayout that hands the choice of taking touch events away from its children to an optional
 * listener. When onIntercept returns true, the rest of the gesture goes to this layout and the
 * children get ACTION_CANCEL. With no listener, the default FrameLayout behaviour applies.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptFrameLayout extends FrameLayout
{
	
	public interface OnInterceptListener 
	{
		boolean onIntercept(MotionEvent event);
	}
	
	private static final String TAG = TouchInterceptFrameLayout.class.getSimpleName();
	private OnInterceptListener interceptListener;
	
	public TouchInterceptFrameLayout(Context context)
	{
		super(context);
	}

	public TouchInterceptFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TouchInterceptFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setInterceptListener(OnInterceptListener listener)
	{
		interceptListener = listener;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// The listener is consulted on every event passed to onInterceptTouchEvent, not just
		// ACTION_DOWN.
		if (interceptListener != null)
		{ 
			return interceptListener.onIntercept(event);
		}
		else
		{
			return super.onInterceptTouchEvent(event);
		}
	}
	
	
}
