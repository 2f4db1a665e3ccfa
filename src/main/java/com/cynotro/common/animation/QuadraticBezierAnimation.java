/*
 * Moves a view along a quadratic Bezier curve while shrinking it to nothing. initialize resolves
 * the start and end coordinates, absolute or relative to the view or its parent, into points and
 * picks the control point; applyTransformation reads those points, so it must run after
 * initialize. Each frame evaluates the curve for x and y and scales by one minus the time.
 */
package com.cynotro.common.animation;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class QuadraticBezierAnimation extends Animation {

	private int startXType = Animation.ABSOLUTE;
	private int endXType = Animation.ABSOLUTE;
	private int startYType = Animation.ABSOLUTE;
	private int endYType = Animation.ABSOLUTE;
	private float startX = 0.0f;
	private float endX = 0.0f;
	private float startY = 0.0f;
	private float endY = 0.0f;

	private float resolvedStartX;
	private float resolvedEndX;
	private float resolvedStartY;
	private float resolvedEndY;

	private PointF startPoint;
	private PointF controlPoint;
	private PointF endPoint;

	public QuadraticBezierAnimation(float startX, float endX, float startY, float endY) {
		super();
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		this.startXType = Animation.ABSOLUTE;
		this.endXType = Animation.ABSOLUTE;
		this.startYType = Animation.ABSOLUTE;
		this.endYType = Animation.ABSOLUTE;
	}

	public QuadraticBezierAnimation(int startXType, float startX, int endXType, float endX, int startYType, float startY, int endYType, float endY) {
		super();
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		this.startXType = startXType;
		this.endXType = endXType;
		this.startYType = startYType;
		this.endYType = endYType;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// Example: start (0,0), end (100,200) and time 0.5 give x 75 and y 50.
		float x = quadraticBezier(interpolatedTime, startPoint.x, controlPoint.x, endPoint.x);
		float y = quadraticBezier(interpolatedTime, startPoint.y, controlPoint.y, endPoint.y);
		Matrix matrix = transformation.getMatrix();
		// The scale is about the view's origin and comes before the translate; at time 0.5 the
		// view is half size, and at time 1 it is zero.
		matrix.postScale((1 - interpolatedTime), (1 - interpolatedTime));
		matrix.postTranslate(x, y);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		resolvedStartX = resolveSize(startXType, startX, width, parentWidth);
		resolvedEndX = resolveSize(endXType, endX, width, parentWidth);
		resolvedStartY = resolveSize(startYType, startY, height, parentHeight);
		resolvedEndY = resolveSize(endYType, endY, height, parentHeight);

		startPoint = new PointF(resolvedStartX, resolvedStartY);
		endPoint = new PointF(resolvedEndX, resolvedEndY);
		// Using end x with start y makes the curve leave the start moving horizontally and reach
		// the end moving vertically.
		controlPoint = new PointF(resolvedEndX, resolvedStartY);
	}

	private long quadraticBezier(float t, float p0, float p1, float p2) {
		// The result is rounded to a whole number, so positions move in steps of one pixel.
		return Math.round(Math.pow(1 - t, 2) * p0 + 2 * (1 - t) * t * p1 + Math.pow(t, 2) * p2);
	}
}
