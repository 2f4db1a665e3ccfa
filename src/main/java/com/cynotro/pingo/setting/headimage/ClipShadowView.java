/*
 * Draws the shaded area around a centred clip frame and a white outline on the frame's edge, for
 * ClipPictureView to lay over the picture.
 */
package com.cynotro.pingo.setting.headimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipShadowView extends View {
	private int clipWidth;
	private int clipHeight;
	private Paint paint;
	private static final int shadowColor = 0xb2111111;
	private static final int borderColor = 0xffffffff;
	
	public ClipShadowView(Context context) {
		super(context);
		initPaint();
	}

	public ClipShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
	}
	
	/**
	 * Until this is called the size is 0 by 0, and the four rectangles shade the whole view.
	 */
	public void setClipSize(int clipWidth, int clipHeight) {
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Same centring as ClipPictureView, so the shade and the crop line up.
		int clipLeft = (width - clipWidth) / 2;
		int clipTop = (height - clipHeight) / 2;
		
		/* 绘制阴影区 */
		paint.setColor(shadowColor);
		paint.setStyle(Paint.Style.FILL);
		// top
		canvas.drawRect(0, 0, width, clipTop, paint);
		// left
		canvas.drawRect(0, clipTop, clipLeft, clipTop + clipHeight, paint);
		// right
		canvas.drawRect(clipLeft + clipWidth, clipTop, width, clipTop + clipHeight, paint);
		// bottom
		canvas.drawRect(0, clipTop + clipHeight, width, height, paint);
		
		/* 绘制切图边框 */
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		// The 2-pixel stroke straddles the frame edge, which is why ClipPictureView's crop is
		// inset by 2.
		paint.setStrokeWidth(2);
		canvas.drawRect(clipLeft, clipTop, clipLeft + clipWidth, clipTop + clipHeight, paint);
	}
}
