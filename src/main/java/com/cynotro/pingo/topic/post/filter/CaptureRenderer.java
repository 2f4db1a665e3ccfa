package com.cynotro.pingo.topic.post.filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

/**
 * Stands in for the capture method of the modified GPUImage fork's GPUImageRenderer: every drawn
 * frame is read back, and captureBitmap returns the last one, or null while nothing has been drawn.
 */
public class CaptureRenderer extends GPUImageRenderer {

    private int width;
    private int height;
    private volatile Bitmap frame;

    public CaptureRenderer(GPUImageFilter filter) {
        super(filter);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        upsideDown.copyPixelsFromBuffer(pixels);
        // GL rows run bottom to top
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        frame = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
    }

    public Bitmap captureBitmap() {
        return frame;
    }
}
