/*
 * Shows a picture behind a fixed, centred clip frame, lets the user drag it with one finger and
 * pinch-zoom it with two, then crops what lies inside the frame. setImage loads the bitmap and
 * adds an ImageView. setClipSize then adds a ClipShadowView overlay, creates the two working
 * matrices and centres the picture so it just fills the frame along its shorter side. Touch
 * handling builds imageMatrix from savedMatrix and pushes it into the ImageView, clamping scale
 * and position so the picture keeps covering the frame. getClippedBitmap reads the view's drawing
 * cache, overlay included, at the frame's position.
 */
package com.cynotro.pingo.setting.headimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.UriUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.common.util.BitmapUtils;

public class ClipPictureView extends RelativeLayout {
	
	private Uri imageUri;
	private Bitmap bitmap;
	private ImageView imageView;
	private int imageWidth;
	private int imageHeight;
	
	/**
	 * Frame size in view pixels; the frame is centred in this view, both here and in
	 * ClipShadowView.
	 */
	private int clipWidth;
	private int clipHeight;
	
	/**
	 * Zoom limits on the picture's on-screen size. Only the pair for the picture's orientation is
	 * set: min is the matching frame side and max is zoomFactor times it.
	 */
	private int minWidth;
	private int minHeight;
	private double maxWidth;
	private float maxHeight;
	
	/**
	 * savedMatrix is the ImageView matrix at the start of a gesture and imageMatrix the one built
	 * from it; both stay null until setClipSize runs.
	 */
	private Matrix savedMatrix;
	private Matrix imageMatrix;
	
	private enum TouchMode {Drag, Zoom, None};
	private TouchMode touchMode;
	private final float zoomFactor = 2f;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDistance;
	/**
	 * Finger spacing in pixels below which a pinch is not started or a zoom step is skipped, which
	 * keeps the divisor in distance / oldDistance away from zero.
	 */
	private final int minZoomDistance = 10;
	
	public ClipPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * A non-empty path wins; otherwise the uri is resolved to a path, and only if that fails is
	 * the bitmap loaded from the uri itself. Returns false and adds no ImageView when no bitmap is
	 * loaded.
	 */
	public boolean setImage(Uri uri, String absoluteImagePath) {
		boolean ret = false;
		imageUri = uri;
		if (TextUtils.isEmpty(absoluteImagePath)) {
			absoluteImagePath = UriUtils.getPath(BaseActivity.getTopActivity(), imageUri);
		}
		if (TextUtils.isEmpty(absoluteImagePath)) {
			Logger.log("View", "uri : " + uri);
			bitmap = BitmapUtils.loadBitmap(uri, 1280, 1280);
		} else {
			Logger.log("View", "absoluteImagePath : " + absoluteImagePath);
			bitmap = BitmapUtils.loadBitmap(absoluteImagePath, 1280, 1280);
		}
		if (bitmap != null) {
			Logger.log("View", "mBitmap : " + (bitmap == null));
			imageView = new ImageView(getContext());
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Must follow a successful setImage: without a bitmap it returns early, and the touch code
	 * needs the matrices it creates.
	 */
	public void setClipSize(int width, int height) {
		if (bitmap == null) {
			Logger.log("View", "mBitmap : is null");
			return;
		}

		clipWidth = width;
		clipHeight = height;
		ClipShadowView clipShadow = new ClipShadowView(getContext());
		clipShadow.setClipSize(clipWidth, clipHeight);
		addView(clipShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		savedMatrix = new Matrix();
		imageMatrix = new Matrix();
		centerImage();
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	/**
	 * Fits the picture to the frame along its shorter side. A wide picture's height becomes
	 * clipHeight, and a tall or square one's width becomes clipWidth; the other side overflows and
	 * is centred. Example: 1600x900 in a 1080x1080 frame gives scale 1.2, scaled width 1920 and x
	 * offset (1080 - 1920) / 2 = -420.
	 */
	private void centerImage() {
		Logger.log("View", "image width : " + imageWidth + " height : " + imageHeight);
		// The frame is centred in this view, so the picture is too once the view has its height.
		int heightDiff = getHeight() > 0 ? getHeight()
				: ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight();
		// 比较细长的图片
		if (((int)(imageWidth * 1f) > imageHeight)) {
			float scale = (float)clipHeight / imageHeight;
			int newImageWidth = imageWidth * clipHeight / imageHeight;
			int offset = (clipWidth - newImageWidth) / 2;
			int offset2 = (heightDiff - clipHeight) / 2;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			matrix.postTranslate(offset, offset2);
			imageView.setImageMatrix(matrix);
			// Limits for the wide case: the scaled height stays between clipHeight and twice it.
			minHeight = clipHeight;
			maxHeight = clipHeight * zoomFactor;
		} else {
			float scale = (float)clipWidth / imageWidth;
			// Centres the scaled height imageHeight * clipWidth / imageWidth vertically; there is
			// no x offset, so the scaled width clipWidth starts at the view's left edge.
			int offset = (heightDiff - imageHeight * clipWidth / imageWidth) / 2;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, offset);
			imageView.setImageMatrix(matrix);
			minWidth = clipWidth;
			maxWidth = clipWidth * zoomFactor;
			Logger.log("View", "matirx : " + matrix.toShortString());
		}
	}
	
	/**
	 * Re-centres once setClipSize has run (imageMatrix is set), because the first centring may
	 * have used the screen-height fallback before layout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (imageMatrix != null) {
			centerImage();
		}
	}

	/**
	 * Crops the frame rectangle from the drawing cache, inset 2 pixels on each side so the white
	 * border the overlay draws on the frame edge stays out. The cache holds the shade as well, so
	 * only the inside of the frame is clear. The result is (clipWidth - 4) x (clipHeight - 4).
	 */
	public Bitmap getClippedBitmap() {
		int viewHeight = getHeight();
		int viewWidth = getWidth();
		int top = (viewHeight - clipHeight) / 2;
		int left = (viewWidth - clipWidth) / 2;
		ClipPictureView.this.setDrawingCacheEnabled(true);
		Bitmap clippedBitmap = Bitmap.createBitmap(ClipPictureView.this.getDrawingCache(), left + 2, top + 2, clipWidth - 4, clipHeight - 4);
		ClipPictureView.this.setDrawingCacheEnabled(false);
		return clippedBitmap;
	}

	/**
	 * 左上角为原点
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:	//第一个手指按下时
			// Each gesture starts from what is on screen, so centring and earlier gestures carry
			// over.
			savedMatrix.set(imageView.getImageMatrix());
			imageMatrix.set(savedMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = TouchMode.Drag;
			break;
		case MotionEvent.ACTION_UP:	//最后一个手指抬起时
		case MotionEvent.ACTION_CANCEL:	//手势被取消
		case MotionEvent.ACTION_POINTER_UP:	//多点触摸时，非主要的手指抬起
			// Dragging is clamped only here, when a finger lifts, so the picture can be pulled
			// past the frame and then snaps back. After a pinch loses a finger the mode is None,
			// and the remaining finger does not drag.
			touchMode = TouchMode.None;
			limitTranslation(imageMatrix);	//限制移动
			imageView.setImageMatrix(imageMatrix);
			break;
		case MotionEvent.ACTION_MOVE:	//触笔或手指移动时
			if (touchMode == TouchMode.Drag) {
				// Restart from the gesture-start matrix and apply the whole offset from
				// startPoint, so the moves do not add up.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				imageView.setImageMatrix(imageMatrix);
			} else if (touchMode == TouchMode.Zoom) {
				float distance = getFingerDistance(event);
				if (distance > minZoomDistance) {
					// Example: fingers 200 px apart at the second touch and 300 px apart now give
					// scale 1.5 about the midpoint, which is then clamped.
					float scale = distance / oldDistance;
					imageMatrix.set(savedMatrix);
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					scaleAroundPoint(imageMatrix, midPoint);
					imageView.setImageMatrix(imageMatrix);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:	//有非主要的手指按下时
			oldDistance = getFingerDistance(event);
			if (oldDistance > minZoomDistance) {
				// A drag in progress becomes the base for the zoom.
				savedMatrix.set(imageView.getImageMatrix());
				getFingerMidpoint(midPoint, event);
				touchMode = TouchMode.Zoom;
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private void scaleAroundPoint(Matrix matrix, PointF point) {
		limitScale(matrix, point);
		limitTranslation(matrix);
	}
	 
	/**
	 * Reads MSCALE_X as the uniform scale, since every postScale here is uniform. If the picture's
	 * short side falls outside its min and max, it is rescaled about point to the nearer bound.
	 * Example: height 900 at scale 0.9 is 810, below a minHeight of 1080, so it is scaled by 1080
	 * / 810 ≈ 1.33.
	 */
	private void limitScale(Matrix matrix, PointF point) {
		Logger.log("View", "matrix 2: " + imageView.getImageMatrix().toString());
		float[] f = new float[9];
		matrix.getValues(f);
		float scaleX = f[Matrix.MSCALE_X];
		if ((int)(imageWidth * 1f) > imageHeight) {		//太宽的图片
			float scaleHeight = imageHeight * scaleX;
			if (scaleHeight > maxHeight) {
				float scale = maxHeight / scaleHeight;
				matrix.postScale(scale, scale, point.x, point.y);
			} else if (scaleHeight < minHeight) {
				float scale = minHeight / scaleHeight;
				matrix.postScale(scale, scale, point.x, point.y);
			}
		} else {		//高的图片
			float scaleWidth = imageWidth * scaleX;
			if (scaleWidth > maxWidth) {
				float scale = (float)maxWidth / scaleWidth;
				matrix.postScale(scale, scale, point.x, point.y);
			} else if (scaleWidth < minWidth) {
				float scale = minWidth / scaleWidth;
				matrix.postScale(scale, scale, point.x, point.y);
			}
		}
	}
	
	// 限制平移, 使图片始终覆盖裁剪框
	private void limitTranslation(Matrix matrix) {
		// The translation is the picture's top-left corner in view pixels. Its left edge may not
		// lie right of the frame's left, and its right edge transX + scaleWidth may not lie left
		// of the frame's right; the same holds vertically. Example: frame left 0 and transX 50
		// shift the picture by -50.
		float[] f = new float[9];
		matrix.getValues(f);
		float transX = f[Matrix.MTRANS_X];
		float transY = f[Matrix.MTRANS_Y];
		float scale = f[Matrix.MSCALE_X];
		float height = getHeight();
		float width = getWidth();
		float clipTop = (height - clipHeight) / 2;
		float clipLeft = (width - clipWidth) / 2;
		float clipRight = clipLeft + clipWidth;
		float clipBotom = clipTop + clipHeight;
		float scaleWidth = imageWidth * scale;
		float scaleHeight = imageHeight * scale;
		Logger.log("View", "matirx : " + matrix.toShortString());
		Logger.log("View", "clipTop : " + clipTop + " clipLeft : " + clipLeft + " clipRight : " + clipRight + " clipBotom : " + clipBotom + " scaleWidth : " + scaleWidth + " scaleHeight : " + scaleHeight);
		if (transX > clipLeft) {
			matrix.postTranslate(clipLeft - transX, 0);
		} else if (transX < clipRight - scaleWidth) {
			matrix.postTranslate(clipRight - scaleWidth - transX, 0);
		}
		if (transY > clipTop) {
			matrix.postTranslate(0, clipTop - transY);
		} else if (transY < clipBotom - scaleHeight) {
			matrix.postTranslate(0, clipBotom - scaleHeight - transY);
		}
	}
	
	/**
	 * Uses pointers 0 and 1, so it is called only while a second finger is down.
	 */
	private float getFingerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private void getFingerMidpoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
	
	/**
	 * The isRecycled check lets this be called more than once.
	 */
	public void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
