// Stand-in for the Nashville filter of the Instagram-style filter pack built on GPUImage.
// A colour matrix: pink highlights, lifted blacks.
// Each group of four weighs the input's r, g, b, a into one output channel (r, g, b, a); the
// a weight adds a constant, as alpha is 1.
package jp.co.cyberagent.android.gpuimage.instagram;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class NashvilleFilter extends GPUImageColorMatrixFilter {

    private static final float[] MATRIX = {
            1.05f, 0.05f, 0.0f, 0.08f,
            0.0f, 0.9f, 0.05f, 0.05f,
            0.0f, 0.05f, 0.8f, 0.15f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    public NashvilleFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
