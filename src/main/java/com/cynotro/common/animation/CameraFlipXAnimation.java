/*
 * Flips a view about the X axis in 3D with an android.graphics.Camera while moving it along Z, for
 * a view entering (flipIn) or leaving. initialize creates the Camera, so it must run before any
 * frame is applied; each frame interpolates the angle, builds the Camera matrix and re-centres it
 * on (pivotX, pivotY).
 */
package com.cynotro.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//3D 沿着X轴翻转进入或者消失的动画 
public class CameraFlipXAnimation extends Animation {
	private final float startDegrees;
	private final float endDegrees;
	private final float pivotX;
	private final float pivotY;
	private final float depth;
	private final boolean flipIn;
	private Camera camera;

	public CameraFlipXAnimation(float startDegrees, float endDegrees, float pivotX, float pivotY, float depth, boolean flipIn) {
		this.startDegrees = startDegrees;
		this.endDegrees = endDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.depth = depth;
		this.flipIn = flipIn;

	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle changes linearly: start 0, end 90 and time 0.25 give 22.5 degrees.
		final float degrees = startDegrees + ((endDegrees - startDegrees) * interpolatedTime);
		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();

		camera.save();

		// flipIn时深度随时间增大，否则随时间减小
		if (flipIn) {
			// With depth 200 at time 0.25 the Z offset is 50 here; the other branch gives 150.
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}

		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}
}
