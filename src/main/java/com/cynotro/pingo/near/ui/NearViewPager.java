/*
 * ViewPager that draws its pages with a depth effect. An internal listener records the scroll
 * position and pixel offset, getChildStaticTransformation builds a Camera matrix for each child
 * from them, and getChildDrawingOrder draws the current page last. Page swaps run on a
 * fixed-duration Scroller installed by reflection. Callers' page listeners are stored and called
 * from the internal listener, and taps beside the pager turn one page. Each child's tag must hold
 * its page index as an Integer, because both the transform and the drawing order read it.
 */
package com.cynotro.pingo.near.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

import com.cynotro.common.util.DensityUtils;

import java.lang.reflect.Field;

public class NearViewPager extends ViewPager {

	/**
	 * Last values from onPageScrolled; transformPage treats scrollPosition as the left page of the
	 * moving pair and scrollPosition + 1 as the right page.
	 */
	private int scrollPosition;
	private int scrollOffset;

	public int currentPage;

	private Camera camera = new Camera();

	/**
	 * maxRotation is the z translation at full strength, and maxAlpha is the circle alpha given to
	 * pages outside the moving pair.
	 */
	private int maxRotation = -120;
	private int maxAlpha = 143;

	private ViewPager.OnPageChangeListener userPageListener;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN; tapPending stays true until a move passes 50
	 * px on either axis.
	 */
	private float downX;
	private float downY;
	private boolean tapPending;

	public NearViewPager(Context context) {
		super(context);
		initialize();
	}

	public NearViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
		setOverScrollMode(OVER_SCROLL_NEVER);
		// Registered through super, because this class's own setOnPageChangeListener only stores
		// the caller's listener.
		super.setOnPageChangeListener(new PageChangeDispatcher());
		replaceScroller();
	}

	private void replaceScroller() {
		try {
			// If the field is missing or cannot be set, the exceptions are swallowed and the pager
			// keeps its default scroller timing.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			if (field != null) {
				field.setAccessible(true);
				field.set(this, new FixedDurationScroller(getContext(),
						new LinearInterpolator()));
			}
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	public class FixedDurationScroller extends Scroller {

		/**
		 * Every scroll uses these 300 ms, whatever duration ViewPager requests.
		 */
		private int duration = 300;

		public FixedDurationScroller(Context context) {
			super(context);
		}

		public FixedDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public FixedDurationScroller(Context context,
									 Interpolator interpolator, boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
								int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int index) {
		// Example: with 3 children and the current page at child 1, the draw order is 0, 2, 1, so
		// the current page is drawn on top; when no child matches, the order is unchanged.
		int current = currentChildIndex(childCount);

		if (current < 0) {
			return index;
		} else if (index < current) {
			return index;
		} else if (index >= current) {
			return (childCount - 1) - index + current;
		}
		return index;
	}

	private int currentChildIndex(int childCount) {
		Integer item = Integer.valueOf(getCurrentItem());
		for (int i = 0; i < childCount; i++) {
			if (item.equals(getChildAt(i).getTag())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		super.getChildStaticTransformation(child, t);
		// Clearing the transformation and forcing TYPE_MATRIX discards whatever the super call
		// set, so only the camera matrix applies; returning true makes the view use it.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int tag = getPageTag(child);
		if (tag != -1) {
			transformPage(child, t, tag);
		}
		return true;
	}

	private int getPageTag(View page) {
		return (Integer) page.getTag();
	}

	private void invalidateChildren() {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).invalidate();
		}
	}

	private void transformPage(View child, Transformation t, int position) {

		int width = child.getWidth();
		int height = child.getHeight();
		int maxWidth = width + getPageMargin();

		float alphau = 0.0f;
		float translationZ = 0.0f;

		camera.save();
		Matrix matrix = t.getMatrix();
		// Example with maxWidth 400 and scrollOffset 100: the left page gets z -90 and circle
		// alpha 35, and the right page gets z -30 and alpha 107; the two trade values as the
		// offset grows.
		if (position == scrollPosition) {
			// left page
			float a = 1.0f - scrollOffset * 1.0f / maxWidth;
			translationZ = maxRotation * a;
			int pAlpha = (int) (maxAlpha * scrollOffset * 1.0f / maxWidth);
			camera.translate(0.0f, 0.0f, translationZ);
			if (child instanceof NearImageView) {
				((NearImageView) child).setCircleAlpha(pAlpha);
			}
		} else if (position == (scrollPosition + 1)) {
			// right page
			alphau = scrollOffset * 1.0f / maxWidth;
			translationZ = maxRotation * alphau;
			int pAlpha = (int) (maxAlpha * (1.0f - scrollOffset * 1.0f / maxWidth));
			camera.translate(0.0f, 0.0f, translationZ);
			if (child instanceof NearImageView) {
				((NearImageView) child).setCircleAlpha(pAlpha);
			}
		} else {
			// other pages
			camera.translate(0.0f, 0.0f, 0.0f);
			if (child instanceof NearImageView) {
				((NearImageView) child).setCircleAlpha(maxAlpha);
			}
		}

		camera.getMatrix(matrix);
		// Translating before and after by half the size centres the camera transform on the child
		// instead of its top-left corner.
		matrix.postTranslate(width / 2, height / 2);
		matrix.preTranslate(-(width / 2), -(height / 2));
		camera.restore();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Does not call super, so the internal dispatcher stays registered and keeps feeding the
		// transform state.
		userPageListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getRawX();
				downY = event.getRawY();
				tapPending = true;
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (tapPending) {
					// A tap is a down and up whose raw coordinates differ by less than 50 px on
					// both axes, with no move beyond 50 px in between.
					if (Math.abs(event.getRawX() - downX) < 50 && Math.abs(event.getRawY() - downY) < 50) {
						handleTap(event);
					}
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (Math.abs(event.getRawX() - downX) > 50 ||
						Math.abs(event.getRawY() - downY) > 50) {
					tapPending = false;
					break;
				}
			}
		}
		// The event always reaches ViewPager as well, so dragging and flinging still work when a
		// tap is detected.
		return super.onTouchEvent(event);
	}

	// a tap beside the pager turns to the neighbouring page
	private void handleTap(MotionEvent event) {
		int current = getCurrentItem();
		if (isInLeftArea(event)) {
			current--;
			setCurrentItem(current);
		} else if (isInRightArea(event)) {
			current++;
			setCurrentItem(current);
		}
	}

	private boolean isInLeftArea(MotionEvent event) {
		// The side zone lies outside the pager's frame: raw x must be left of getLeft() minus the
		// dip2px result for 56, and raw y, shifted up by the dip2px result for 96, must fall
		// between getTop() and getBottom().
		int sideWidth = DensityUtils.dip2px(getContext(), 56.0F);
		int left = getLeft() - sideWidth;
		int right = sideWidth + getRight();
		int top = getTop();
		int bottom = getBottom();

		int x = (int)(event.getRawX());
		int y = (int) event.getRawY() - DensityUtils.dip2px(getContext(), 96.0F);
		return y > top && y < bottom && x < left;
	}

	private boolean isInRightArea(MotionEvent event) {
		int sideWidth = DensityUtils.dip2px(getContext(), 56.0F);
		int left = getLeft() - sideWidth;
		int right = sideWidth + getRight();
		int top = getTop();
		int bottom = getBottom();

		int x = (int)(event.getRawX());
		int y = (int) event.getRawY() - DensityUtils.dip2px(getContext(), 96.0F);
		return y > top && y < bottom && x > right;
	}

	private class PageChangeDispatcher implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			if (userPageListener != null) {
				userPageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

			if (userPageListener != null) {
				userPageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			// Stored after forwarding, so the values are ready for the next transformPage pass.
			scrollPosition = position;
			scrollOffset = positionOffsetPixels;

			if (System.currentTimeMillis() % 2 == 0) {
				invalidateChildren();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (userPageListener != null) {
				userPageListener.onPageScrollStateChanged(state);
			}
		}

	}
}
