/*
 * Full-screen image viewer. setBitmap adds a matrix-scaled ImageView, fits the bitmap to the
 * screen and attaches PreImageTouchListener, which drives dragging, pinch zoom and taps through
 * the package-visible fields here. While pinching, the listener calls limitZoom; on release it
 * calls resetIfSmaller. Both compare the live matrix scale with the sizes computeFitMatrix stored.
 * loadImage picks the bitmap source: a cached or on-disk local file first, otherwise the remote
 * resUrl through ImageLoader.
 */
package com.cynotro.pingo.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.FileUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.model.TopicInfo;

public class PreImageView extends RelativeLayout
{
	public interface OnImageClickListener
	{
		void onImageClick(View imageView);
	}

	private final float maxZoomRatio = 4.0f;
	private final float minZoomRatio = 0.2f;
	
	/**
	 * Bitmap pixel size. It is stored by setBitmap and read by every zoom and bounds check.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	
	/**
	 * Size of the bitmap once fitted to the screen, as set by computeFitMatrix.
	 */
	private int displayWidth;
	private int displayHeight;
	
	private Matrix fitMatrix;
	
	/**
	 * Zoom bounds of 0.2x and 4x the fitted size. Only the pair for the fitted axis is assigned,
	 * and readers pick the same axis by calling isWidthLimited again.
	 */
	private float minWidthLimit;
	private float maxWidthLimit;
	private float minHeightLimit;
	private float maxHeightLimit;
	
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	float initialDistance;

	private final int minZoomDistance = 10;
	private final int clickDistance = 100;		// 用于做是否产生click动作的判定距离
	private final int clickDuration = 100;		// 用于做是否产生click动作的判定时间
	long lastDownTime;	// 记录ACTION_DOWN时差值
	
	/**
	 * imageView and both matrices stay null until setBitmap. The touch listener checks for that
	 * before handling any event.
	 */
	ImageView imageView;
	Matrix startMatrix;			// matrix at the begin of touch
	Matrix currentMatrix;		// matrix during the touch
	
	enum TouchMode
	{
		Drag,
		Zoom,
		None;
	}
	
	/**
	 * Null until the first ACTION_DOWN. Drag and Zoom decide how ACTION_MOVE changes the matrix,
	 * while None makes moves do nothing.
	 */
	TouchMode touchMode;
	
	OnImageClickListener clickListener;
	
	View.OnTouchListener touchListener = new PreImageTouchListener(this);
	
	public PreImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PreImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Each call adds another full-size black ImageView child with fresh matrices, then shows the
	 * bitmap at fitMatrix. A null bitmap changes nothing.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		if(bitmap == null)
		{
			return;
		}
		
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		
		startMatrix = new Matrix();
		currentMatrix = new Matrix();
		
		imageView = new ImageView(getContext());
		imageView.setBackgroundColor(Color.BLACK);
		addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(bitmap);
		// MATRIX scale type is required for setImageMatrix to take effect; with other scale types
		// ImageView computes its own transform.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		
		fitMatrix = computeFitMatrix(bitmapWidth, bitmapHeight);
		imageView.setImageMatrix(fitMatrix);
		
		attachTouchListener();
	}
	
	public void setDrawable(Drawable drawable)
	{
		if(drawable != null && drawable instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			setBitmap(bitmapDrawable.getBitmap());
		}
	}
	
	public void loadImage(TopicInfo topic)
	{
		String url = topic.localFilePath;
		Bitmap bitmap = null;
		
		if(!TextUtils.isEmpty(url))
		{
 			String displayFileUrl = "file://" + url;
			if(ImageLoader.getInstance().isCached(displayFileUrl))	// 图片在缓存中，直接使用缓存
			{
				bitmap = ImageLoader.getInstance().getBitmap(displayFileUrl);
			}
			else if(FileUtils.isFileExists(url))
			{
				bitmap = BitmapUtils.decodeFile(url);
			}
		}
		
		if(bitmap != null)
		{
			setBitmap(bitmap);
		}
		else
		{
			url = topic.resUrl;
			// The listener calls setBitmap when a load completes. A bitmap returned here directly
			// is applied at once.
			bitmap = ImageLoader.getInstance().loadImage(url, new PreImageLoadListener(this));
			if(bitmap != null)
			{
				setBitmap(bitmap);
			}
		}
	}
	
	private void attachTouchListener()
	{
		imageView.setOnTouchListener(touchListener);
	}

	// 将图片适合屏幕的方式放置
	private Matrix computeFitMatrix(int bitmapWidth, int bitmapHeight)
	{
		// Fits the bitmap to the screen along one axis and centres it along the other. It also
		// fills displayWidth/displayHeight and the zoom limits for that axis.
		int w = ScreenUtils.getScreenWidth(AppContext.getContext());
		int h = ScreenUtils.getScreenHeight(getContext());

		int translateX = 0;
		int translateY = 0;
		float scale = 0;

		if (isWidthLimited(bitmapWidth, bitmapHeight))
		{
			// 图片的高填充屏幕的高
			displayHeight = h;
			// Example: a 500x2000 bitmap on a 1080x1920 screen gives display 480x1920, scale 0.96,
			// translateX (1080-480)/2 = 300, and height limits 384..7680.
			displayWidth = bitmapWidth * displayHeight / bitmapHeight;
			scale = 1.0f * h / bitmapHeight;
			translateX = (w - displayWidth) / 2;

			minHeightLimit = displayHeight * 0.2f;
			maxHeightLimit = displayHeight * 4.0f;
		}
		else
		{
			// 使图片的宽填充屏幕
			displayWidth = w;
			// Example: a 1000x1000 bitmap on 1080x1920 gives display 1080x1080, scale 1.08,
			// translateY 420, and width limits 216..4320.
			displayHeight = bitmapHeight * displayWidth / bitmapWidth;
			scale = 1.0f * w / bitmapWidth;
			translateY = (h - displayHeight) / 2;

			minWidthLimit = displayWidth * 0.2f;
			maxWidthLimit = displayWidth * 4.0f;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(translateX, translateY);

		logDebug(translateX + " " + translateY + " " + w + "  " + h + " " + " ");
		logDebug(translateX + " " + translateY + " " + bitmapWidth + "  " + bitmapHeight + " " + " ");
		logDebug(translateX + " " + translateY + " " + displayWidth + "  " + displayHeight + " " + " ");
		
		return matrix;
	}

	// 当前bitmap的比例是否小于屏幕的比例
	private boolean isWidthLimited(int bitmapWidth, int bitmapHeight)
	{
		// True when the bitmap's aspect is narrower than the screen's, e.g. 500/2000 = 0.25 <
		// 1080/1920 = 0.5625, making height the fitted axis.
		int w = ScreenUtils.getScreenWidth(AppContext.getContext());
		int h = ScreenUtils.getScreenHeight(getContext());
		return (float) bitmapWidth / bitmapHeight < (float) w / h;
	}

	// 缩放倍数限制
	void limitZoom(Matrix matrix, PointF point)
	{
		// Uses MSCALE_X as the uniform scale, since every scale applied here and in the touch
		// listener is equal on both axes. Example: with width limits 216..4320, a 1000-px bitmap
		// at scale 5 is 5000 wide, so it is rescaled by 4320/5000 = 0.864 around the pinch
		// midpoint, which stays in place on screen.
		float[] values = new float[9];
		matrix.getValues(values);
		float currentRatio = values[Matrix.MSCALE_X];

		if (isWidthLimited(bitmapWidth, bitmapHeight))
		{
			float currentHeight = bitmapHeight * currentRatio;
			if (currentHeight > maxHeightLimit)
			{
				float ratio = maxHeightLimit / currentHeight;
				matrix.postScale(ratio, ratio, point.x, point.y);
			}
			else if (currentHeight < minHeightLimit)
			{
				float ratio = minHeightLimit / currentHeight;
				matrix.postScale(ratio, ratio, point.x, point.y);
			}
		}
		else
		{
			float currentWidth = bitmapWidth * currentRatio;
			if (currentWidth > maxWidthLimit)
			{
				float ratio = maxWidthLimit / currentWidth;
				matrix.postScale(ratio, ratio, point.x, point.y);
			}
			else if (currentWidth < minWidthLimit)
			{
				float ratio = minWidthLimit / currentWidth;
				matrix.postScale(ratio, ratio, point.x, point.y);
			}
		}
	}

	// 什么时候做复位处理
	void resetIfSmaller(Matrix matrix)
	{
		// Runs on finger release. If the image is smaller than its fitted size along the fitted
		// axis it snaps back to fitMatrix; otherwise only its position is corrected.
		float[] values = new float[9];
		matrix.getValues(values);
		float ratio = values[Matrix.MSCALE_X];

		if (isWidthLimited(bitmapWidth, bitmapHeight))
		{
			float height = bitmapHeight * ratio;
			if (height < displayHeight)
			{
				matrix.set(fitMatrix);
			}
			else
			{
				keepImageInBounds(matrix);
			}
		}
		else
		{
			float width = bitmapWidth * ratio;
			if (width < displayWidth)
			{
				matrix.set(fitMatrix);
			}
			else
			{
				keepImageInBounds(matrix);
			}
		}
	}

	// 保证图片在一个合理的范围（对图片的宽高不做判断，主要限制图片所在的位置，不能出现太过偏离的情况）
	private void keepImageInBounds(Matrix matrix)
	{
		// Only translates, never rescales, applying the same rules to x and y separately. An image
		// larger than the screen has any gap at an edge closed. A smaller one is pulled so it
		// covers the fitted display area centred in this view.
		float[] values = new float[9];
		matrix.getValues(values);
		float currentTransX = values[Matrix.MTRANS_X];
		float currentTransY = values[Matrix.MTRANS_Y];
		float currentRatio = values[Matrix.MSCALE_X];
		float h = getHeight();
		float w = getWidth();
		// Edges of the fitted image centred in this view. For example, a view width of 1080 and a
		// displayWidth of 480 give x from 300 to 780.
		float minTransY = (h - displayHeight) / 2;
		float minTransX = (w - displayWidth) / 2;
		float maxTransX = displayWidth + minTransX;
		float maxTransY = displayHeight + minTransY;

		float newWidth = bitmapWidth * currentRatio;
		float newHeight = bitmapHeight * currentRatio;

		int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());	
		float xCorrect = 0;
		// Left edge off-screen and right edge past the screen means the image already covers the
		// width.
		if (currentTransX < 0 && currentTransX + newWidth > screenWidth)
		{
			// 这个过程已经满足条件了，不用额外再去校正
		}
		else
		{
			if (newWidth > screenWidth)
			{
				// 经过缩放之后，图片变大，超出了屏幕，处理左右两边留下缝的情况
				if (currentTransX > 0)
				{
					xCorrect = -currentTransX;
					matrix.postTranslate(xCorrect, 0);
				}
				else if (currentTransX < screenWidth - newWidth)
				{
					xCorrect = screenWidth - newWidth - currentTransX;
					matrix.postTranslate(xCorrect, 0);
				}
			}
			else
			{
				// 图变小了，发生偏移，进行校正，使图片位于屏幕中央
				if (currentTransX > minTransX)
				{
					xCorrect = minTransX - currentTransX;
					matrix.postTranslate(xCorrect, 0);
				}
				else if (currentTransX < maxTransX - newWidth)
				{
					xCorrect = maxTransX - newWidth - currentTransX;
					matrix.postTranslate(xCorrect, 0);
				}
			}
		}

		int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
		float yCorrect = 0;
		// Vertical pass using the same rules with the screen height.
		if (currentTransY < 0 && currentTransY + newHeight > screenHeight)
		{
			// 纵向已经满足条件，不用校正
		}
		else
		{
			if (newHeight > screenHeight)
			{
				if (currentTransY > 0)
				{
					yCorrect = -currentTransY;
					matrix.postTranslate(0, yCorrect);
				}
				else if (currentTransY < screenHeight - newHeight)
				{
					yCorrect = screenHeight - newHeight - currentTransY;
					matrix.postTranslate(0, yCorrect);
				}
			}
			else
			{
				if (currentTransY > minTransY)
				{
					yCorrect = minTransY - currentTransY;
					matrix.postTranslate(0, yCorrect);
				}
				else if (currentTransY < maxTransY - newHeight)
				{
					yCorrect = maxTransY - newHeight - currentTransY;
					matrix.postTranslate(0, yCorrect);
				}
			}
		}
	}
	
	/**
	 * Straight-line distance from the ACTION_DOWN point to the event's first pointer, used by the
	 * tap test.
	 */
	float distanceFromPoint(PointF point, MotionEvent event)
	{
		float dx = point.x - event.getX();
		float dy = point.y - event.getY();
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Distance between pointers 0 and 1. It needs two pointers down, which the callers have on
	 * ACTION_POINTER_DOWN and during Zoom mode.
	 */
	float spacing(MotionEvent event)
	{
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Writes the midpoint of pointers 0 and 1 into the given point; this is the pivot for zoom
	 * scaling.
	 */
	void computeMidPoint(PointF point, MotionEvent event)
	{
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	private void logDebug(String msg)
	{
	}
	
	/**
	 * Read by PreImageTouchListener on each release; null means taps are not reported.
	 */
	public void setClickListener(OnImageClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
}
