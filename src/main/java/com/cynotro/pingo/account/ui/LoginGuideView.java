/*
 * Turns horizontal swipes into a rotation of the scroll image and picks one of three background
 * drawables by angle. During a drag, a full screen width maps to 90 degrees added to baseRotation.
 * On release, the base snaps by 90 degrees when the drag passed swipeThreshold, and a 300 ms
 * animator eases the rotation to that base through RotationUpdateListener. Each step goes through
 * updateRotation, which also reports to the listener a value rising from 0 to 1 as the angle goes
 * from -135 to -180. recycle() drops the drawables.
 */
package com.cynotro.pingo.account.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;

public class LoginGuideView extends RelativeLayout {
	private ImageView guideImage;
	private ImageView scrollImage;
	private View guideRoot;

	private float baseRotation = 0.0f;
	private float rotation = 0.0f;

	private float touchDownX;
	private ValueAnimator rotationAnimator;
	private int screenWidth = ScreenUtils.getScreenWidth(getContext());
	/**
	 * Compared with the offset in degrees, not pixels: on a 1080-pixel-wide screen, 20 degrees is
	 * a 240-pixel drag.
	 */
	private float swipeThreshold = 20.0f;

	private Drawable [] images = new Drawable[3];
	/**
	 * Distance in degrees from the -45 and -135 boundaries within which the guide image is partly
	 * faded.
	 */
	static final float FADE_RANGE = 30.0f;

	public LoginGuideView(Context context) {
		super(context);
		loadImages();
		initView();
	}


	public LoginGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadImages();
		initView();
	}

	public void setListener(RotationListener listener) {
		this.listener = listener;
	}
	
	private RotationListener listener;
	
	public interface RotationListener {
		void onRotate(float absoluteCos);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void loadImages() {
		images[0] = ResourceUtils.getDrawable(R.drawable.bg_login_1);
		images[1] = ResourceUtils.getDrawable(R.drawable.bg_login_2);
		images[2] = ResourceUtils.getDrawable(R.drawable.bg_login_3);
	}

	private void initView() {
		guideRoot = inflate(getContext(), R.layout.login_guide_view, this);
		guideImage = (ImageView)guideRoot.findViewById(R.id.login_guide_image);
		scrollImage = (ImageView)guideRoot.findViewById(R.id.login_guide_scroll_image);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			scrollImage.clearAnimation();
			if(rotationAnimator != null) {
				rotationAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with screenWidth 1080 and baseRotation -90, a 540-pixel drag to the left
			// gives -540*90/1080 - 90 = -135.
			float angle = (event.getX() - touchDownX) * 90.0f / screenWidth + baseRotation;
			updateRotation(angle);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			float offset = (event.getX() - touchDownX) * 90.0f / screenWidth;
			// A right swipe raises the base only while the rotation is below 0, and a left swipe
			// lowers it only while the rotation is above -180. This keeps the base among 0, -90
			// and -180.
			if(offset > swipeThreshold && rotation < 0) {
				baseRotation += 90.0f;
			} else if (offset < -swipeThreshold && rotation > -180.0f){
				baseRotation -= 90.0f;
			}
			// Runs whether or not the base moved, so a short drag animates back to the unchanged
			// base.
			animateRotation(rotation, baseRotation);
			break;
		default:
			break;
		}
		return true;
	}

	void updateRotation(float angle) {
		rotation = angle;
		scrollImage.setRotation(angle);
		updateImage(angle);
		if(listener != null) {
			// Example: at -150 the listener gets (150 - 135) / 45 = 0.333; at -180 it gets 1.
			if(angle > -135.0f) {
				listener.onRotate(0.0f);
			} else {
				listener.onRotate((-angle - 135.0f) / 45.0f);
			}
		}
	}

	private void animateRotation(float src, float dest) {

		ValueAnimator an = ValueAnimator.ofFloat(src, dest);
		an.setDuration(300);
		an.addUpdateListener(new RotationUpdateListener(this));
		rotationAnimator = an;
		an.start();
	}

	private void updateImage(float angle) {
		if(angle >= -45.0f) {
			guideImage.setImageDrawable(images[0]);
		} else if(angle < -45.0f && angle > -135.0f){
			guideImage.setImageDrawable(images[1]);
		} else {
			guideImage.setImageDrawable(images[2]);
		}

		// Example: at -50, delta1 is 5, giving alpha (5 + 30) / 60 ≈ 0.58. The image is at half
		// alpha on a boundary and fully opaque from 30 degrees away.
		float delta3 = Math.abs(135.0f + angle);
		float delta1 = Math.abs(45.0f + angle);

		if(delta3 < FADE_RANGE) {
			updateAlpha(delta3);
		} else if (delta1 < FADE_RANGE){
			updateAlpha(delta1);
		} else {
			// Any value at or above FADE_RANGE gives full opacity in updateAlpha.
			updateAlpha(90.0f);
		}
	}

	private void updateAlpha(float delta) {
		if(delta < FADE_RANGE) {
			guideImage.setAlpha((delta + FADE_RANGE) / (FADE_RANGE * 2));
		} else {
			guideImage.setAlpha(1.0f);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		recycle();
		super.finalize();
	}

	/**
	 * Clears each drawable's callback and both image views; after this, the images array is null.
	 */
	public void recycle() {
		for(int i = 0; i < images.length; i++) {
			Drawable d = images[i];
			images[i] = null;
			if(d != null) {
				d.setCallback(null);
			}
		}

		images = null;
		guideImage.setImageDrawable(null);
		scrollImage.setImageDrawable(null);
	}
}
