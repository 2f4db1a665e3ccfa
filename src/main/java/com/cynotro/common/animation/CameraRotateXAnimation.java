/*
 * Rotates a view about the X axis in 3D with an android.graphics.Camera, around the fixed point
 * (pivotX, pivotY), with no Z movement. initialize creates the Camera and must run before
 * applyTransformation.
 */
package com.cynotro.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//3D沿着X轴旋转的动画
public class CameraRotateXAnimation extends Animation {
	
	private Camera camera;
	private final float startDegrees;
	private final float endDegrees;
	private final float pivotX;
	private final float pivotY;

	public CameraRotateXAnimation(float startDegrees, float endDegrees, float pivotX, float pivotY) {
		this.startDegrees = startDegrees;
		this.endDegrees = endDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float degrees = startDegrees + ((endDegrees - startDegrees) * interpolatedTime);
		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();
		
		// save and restore keep the reused Camera's rotation from piling up across frames, so each
		// frame starts untransformed.
		camera.save();
		
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		
		// Shifting to the pivot before and back after centres the rotation there instead of at the
		// view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
