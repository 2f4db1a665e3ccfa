/*
 * Draws one filled circle in the paint colour, with a radius of 300dp, centred at half the
 * measured width and 300dp below the top, so the circle's top touches the view's top.
 */
package com.cynotro.pingo.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynotro.common.util.DensityUtils;

public class LoginGuideCircleView extends View {

	private Paint paint = new Paint();

	private int color = 0xffffffff;

	public LoginGuideCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(color);
	}

	/**
	 * Only the paint changes; the view is not invalidated here.
	 */
	public void setColor(int color) {
		this.color = color;
		paint.setColor(this.color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		canvas.drawCircle(width / 2, DensityUtils.dip2px(getContext(), 300.0f),
				DensityUtils.dip2px(getContext(), 300.0f), paint);
	}

}
