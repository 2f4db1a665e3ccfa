/*
 * Shows one image inside a black, full-size child view. The user can drag the image with one
 * finger and pinch-zoom it with two. The image is kept covering a square crop region, one screen
 * width on a side and centered in the view. setDrawable must be called first: it creates the
 * child, records the image's intrinsic size and fits it with centerImage, which also sets the zoom
 * bounds. onTouchEvent rebuilds currentMatrix from savedMatrix, a copy of the displayed matrix
 * taken when a gesture starts. Zoom steps are clamped at once, drags only when a finger lifts, and
 * a short, nearly still touch is reported to the tap listener.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ScreenUtils;

public class PreImageView extends RelativeLayout
{
	private ImageView imageView; // 显示的图片

	/**
	 * Intrinsic size of the drawable in pixels, recorded by setDrawable.
	 */
	private int imageWidth;      // 图片宽度
	private int imageHeight;     // 图片高度

	/**
	 * Limits on the displayed width of a tall or square image, set by centerImage to one and two
	 * screen widths.
	 */
	private int minWidthBound; // 图片的最小宽度
	private double maxWidthBound;  // 图片的最大宽度

	/**
	 * Matrix on screen when the current gesture started. Each move rebuilds currentMatrix from it,
	 * so offsets and scale ratios are measured from the gesture start and do not build up step by
	 * step.
	 */
	private Matrix savedMatrix;
	private Matrix currentMatrix;

	private int screenWidth; // 屏幕的宽度
		
	/**
	 * Side of the square crop region, set equal to screenWidth in setupMatrices.
	 */
	private int fitWidth; // 图片适配之后的宽度

	private TouchMode touchMode; // 触摸模式

	/**
	 * Finger spacing when the second finger went down; it is the divisor of the zoom ratio.
	 */
	private float startDistance; // 手指间距离

	/**
	 * Limits on the displayed height of a wide image, set to one and two times fitWidth.
	 */
	private int minHeightBound; // 图片的最小高度
	private float maxHeightBound; // 图片的最大高度

	private final float zoomFactor = 2.0f; // 缩放倍数

	private static enum TouchMode
	{
		Drag,
		Zoom,
		None
    }
	/**
	 * Where the first finger went down, used for drag offsets and for the tap test.
	 */
	private PointF startPoint = new PointF(); // 触摸起始点
	/**
	 * Center between the two fingers at pinch start; the zoom scales about this fixed point.
	 */
	private PointF midPoint = new PointF();   // 缩放时的中间点

	/**
	 * In pixels. Closer fingers start no zoom and later moves below it are ignored, which keeps
	 * both distances in the scale ratio above 10.
	 */
	private final int minPinchDistance = 10;  // 有效Pinch的最小距离
	/**
	 * In milliseconds, measured from ACTION_DOWN to the lift.
	 */
	private final int maxTapDuration = 100;   // tap的时间最大阈值
	/**
	 * In pixels, between the down point and the first pointer at lift.
	 */
	private final int maxTapDistance = 20;    // tap时移动的最大阈值

	private long lastTouchTime;

	private OnTapListener tapListener; // 单击事件监听器

	public PreImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PreImageView(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Does nothing for a null drawable; each non-null call adds another ImageView child and refits
	 * the image.
	 */
	public void setDrawable(Drawable drawable)
	{
		if (drawable != null)
    	{
    		imageView = new ImageView(getContext());
    		imageView.setBackgroundColor(Color.BLACK);
    		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    		
    		imageView.setImageDrawable(drawable);
    		
    		imageWidth = drawable.getIntrinsicWidth() ;
    		imageHeight = drawable.getIntrinsicHeight();

    		setupMatrices();    		
    	}
	}

    /**
     * Must run after imageView exists. The MATRIX scale type makes the view draw with the matrices
     * set by centerImage and onTouchEvent.
     */
    private void setupMatrices() 
    {
    	int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
    	this.screenWidth = screenWidth;
    	fitWidth = screenWidth;

        savedMatrix = new Matrix();
        currentMatrix = new Matrix();

        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        centerImage();
    }

    /**
     *  图片居中显示
     */
    private void centerImage()
    {
    	// Vertical centering here uses the screen height, while limitTranslation uses the view
    	// height.
    	int screenHeight = ScreenUtils.getScreenHeight(getContext());

    	// An image wider than tall counts as wide. limitZoom uses the same test, so the two must
    	// change together.
    	if (imageWidth > imageHeight)
    	{
    		// 截长图
        	float scale = (float)fitWidth / imageHeight;

        	// Wide image: its height is scaled to fitWidth and its width overflows and is
        	// centered. On a 1080x1920 screen a 2000x1000 image gets scale 1.08, newWidth 2160,
        	// transX -540 and transY 420, filling the square from y 420 to 1500. Integer division
        	// truncates both offsets.
        	int newWidth = fitWidth * imageWidth / imageHeight;

        	int transX = (screenWidth - newWidth)/2;
        	int transY = (screenHeight - fitWidth)/2;

        	Matrix matrix = new Matrix();
    		matrix.postScale(scale, scale);
    		matrix.postTranslate(transX, transY);
    		
    		imageView.setImageMatrix(matrix);
    		
    		// limitZoom keeps the short side between one and two crop widths.
    		minHeightBound = fitWidth;
    		maxHeightBound = 2 * fitWidth; // 最大缩放两倍

    	}
    	else
    	{
    		// Tall or square image: scaled to screen width and centered vertically. A 1000x2000
    		// image on 1080x1920 gets scale 1.08, newHeight 2160 and transY -120.
    		float scale = (float)screenWidth/imageWidth;

    		int newHeight = screenWidth * imageHeight / imageWidth;
    		int transY = (screenHeight - newHeight)/2;

    		Matrix matrix = new Matrix();
    		matrix.postScale(scale, scale);
    		matrix.postTranslate(0, transY);

    		imageView.setImageMatrix(matrix);

    		minWidthBound = screenWidth;
    		maxWidthBound = 2 * screenWidth; // 最大缩放两倍

    		Logger.log("View", "matirx : " + matrix.toShortString());
    	}
    }

    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
        // Masking strips the pointer index, so second-finger down and up events match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) 
        {
        case MotionEvent.ACTION_DOWN:
            // Each gesture starts from the matrix on screen now.
            savedMatrix.set(imageView.getImageMatrix());
            currentMatrix.set(savedMatrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = TouchMode.Drag;

            lastTouchTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            startDistance = pinchDistance(event);
            if (startDistance > minPinchDistance) 
            {
                // The pinch is based on the matrix as left by any drag so far, so the two combine.
                savedMatrix.set(imageView.getImageMatrix());
                midPoint(midPoint, event);
                touchMode = TouchMode.Zoom;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        	
            // Any lift ends the gesture; a finger still down moves nothing until the next
            // ACTION_DOWN. Drags are clamped only here, so the image snaps back to cover the crop
            // square.
            touchMode = TouchMode.None;

            limitTranslation(currentMatrix);           
            imageView.setImageMatrix(currentMatrix);

            // 判断是否是单击
            if (pointDistance(startPoint, event) < maxTapDistance && System.currentTimeMillis() - lastTouchTime < maxTapDuration)
            {
            	// The tap test uses the first pointer and the time since ACTION_DOWN, so it can
            	// also pass on ACTION_POINTER_UP. For example, a lift 12 px away after 80 ms
            	// counts as a tap.
            	if (tapListener != null)
            	{
            		tapListener.onTap(imageView);
            	}
            }

            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == TouchMode.Drag)
            {
            	
                // Translates by the total offset from startPoint, not the last step.
                currentMatrix.set(savedMatrix);
                currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                imageView.setImageMatrix(currentMatrix);
            }
            else if (touchMode == TouchMode.Zoom)
            {
                float endDistance = pinchDistance(event);
                if (endDistance > minPinchDistance)
                {
                	// For example, fingers 200 px apart at start and 300 px now give 1.5, applied
                	// on top of savedMatrix about midPoint and then clamped.
                	float scale = endDistance / startDistance;
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);                 
                    constrainMatrix(currentMatrix, midPoint);
                    imageView.setImageMatrix(currentMatrix);
                }
            }
            break;
        }
		return true;
	}
	
    /**
     * Zoom is clamped first because the translation limits depend on the scaled size.
     */
    private void constrainMatrix(Matrix matrix, PointF focus)
    {
    	limitZoom(matrix, focus);
        limitTranslation(matrix);
	}

    /**
     * Reads MSCALE_X as the scale, since only equal-factor scales and translations are applied. A
     * wide image 1000 px high with fitWidth 1080 may reach height 2160; at scale 2.5 its height is
     * 2500, so a further 0.864 about focus brings it back to 2160.
     */
    private void limitZoom(Matrix matrix, PointF focus)
    {
    	Logger.log("View", "matrix 2: " + imageView.getImageMatrix().toString());
    	
    	float[] f = new float[9];
    	matrix.getValues(f);

    	float scale = f[0];

    	if (imageWidth > imageHeight)
    	{
    		float newHeight = scale * imageHeight;
        	if (newHeight > maxHeightBound)
        	{
        		 float postScale = maxHeightBound / newHeight;
                 matrix.postScale(postScale, postScale, focus.x, focus.y);
        	}
        	else if (newHeight < minHeightBound)
    		{
    			 float postScale = (float) minHeightBound / newHeight;
                 matrix.postScale(postScale, postScale, focus.x, focus.y);
    		}
    	}
    	else
    	{
    		float newWidth = scale * imageWidth;
        	if (newWidth > maxWidthBound)
        	{
        		 float postScale = (float) maxWidthBound / newWidth;
                 matrix.postScale(postScale, postScale, focus.x, focus.y);
        	}
        	else if (newWidth < minWidthBound)
    		{
    			 float postScale = (float) minWidthBound / newWidth;
                 matrix.postScale(postScale, postScale, focus.x, focus.y);
    		}
    	}
	}
    
    /**
     * Builds a square crop region of side screenWidth centered in the view. An image edge that
     * falls inside the square is shifted onto the square's edge, first horizontally, then
     * vertically. In a 1080x1920 view clipTop is 420 and clipBotom 1500, so an image 2160 high at
     * transY 500 moves up 80.
     */
    private void limitTranslation(Matrix matrix)
    {
    	float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float scale = matrixValues[Matrix.MSCALE_X];

        float viewHeight = getHeight();
        float viewWidth = getWidth();

        // 图片裁剪有效区域
        float clipTop = (viewHeight - fitWidth) / 2;
        float clipLeft = (viewWidth - screenWidth) / 2;
        float clipRight = screenWidth + clipLeft;
        float clipBotom = fitWidth + clipTop;

        float scaleWidth = imageWidth * scale;
        float scaleHeight = imageHeight * scale;
        
        Logger.log("View", "matirx : " + matrix.toShortString());
        Logger.log("View", "clipTop : " + clipTop + " clipLeft : " + clipLeft + " clipRight : " + clipRight + " clipBotom : " + clipBotom +
        		" scaleWidth : " + scaleWidth + " scaleHeight : " + scaleHeight);

        if (transX > clipLeft)
        {
            matrix.postTranslate(clipLeft - transX, 0);
        }
        else if (transX < clipRight - scaleWidth)
        {
        	matrix.postTranslate(clipRight - scaleWidth - transX, 0);
        }

        if (transY > clipTop)
        {
            matrix.postTranslate(0, clipTop - transY);
        }
        else if(transY < clipBotom - scaleHeight)
        {
        	matrix.postTranslate(0, clipBotom - scaleHeight - transY);
        }
	}


    /**
     * Distance from pt1 to the event's first pointer.
     */
    private float pointDistance(PointF pt1, MotionEvent event)
    {
        float x = pt1.x - event.getX();
        float y = pt1.y - event.getY();
        return FloatMath.sqrt(x * x + y * y);
	}
	
    /**
     * Needs a second pointer at index 1. Callers use it only on a pointer-down and in Zoom mode,
     * which ends when any finger lifts.
     */
    private float pinchDistance(MotionEvent event) 
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point instead of allocating one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    public void setTapListener(OnTapListener tapListener)
    {
    	this.tapListener = tapListener;
    }

    /**
     * onTap receives the image child, not this layout.
     */
    public interface OnTapListener
    {
    	public void onTap(View view);
    }
    
}
