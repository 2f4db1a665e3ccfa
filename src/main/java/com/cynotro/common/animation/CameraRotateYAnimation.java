/*
 * Rotates a view about the Y axis with an android.graphics.Camera around (pivotX, pivotY) while
 * its Z offset shrinks from depth to zero. initialize creates the Camera and must run before
 * frames are applied.
 */
package com.cynotro.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CameraRotateYAnimation extends Animation {
	
	private Camera camera;
	private final float startDegrees;
	private final float endDegrees;
	private final float pivotX;
	private final float pivotY;
	private final float depth;
	
	public CameraRotateYAnimation(float startDegrees, float endDegrees, float pivotX, float pivotY, float depth) {
		this.startDegrees = startDegrees;
		this.endDegrees = endDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.depth = depth;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: start 0, end 180 and time 0.5 give 90 degrees.
		final float degrees = startDegrees + ((endDegrees - startDegrees) * interpolatedTime);
		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();
		
		camera.save();
		// At time 0 the offset is the full depth and at time 1 it is zero, so the view finishes at
		// its normal distance.
		camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
