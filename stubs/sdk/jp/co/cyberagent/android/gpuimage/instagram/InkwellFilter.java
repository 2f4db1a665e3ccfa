// Stand-in for the Inkwell filter of the Instagram-style filter pack built on GPUImage.
// A colour matrix: black and white.
// Each group of four weighs the input's r, g, b, a into one output channel (r, g, b, a); the
// a weight adds a constant, as alpha is 1.
package jp.co.cyberagent.android.gpuimage.instagram;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class InkwellFilter extends GPUImageColorMatrixFilter {

    private static final float[] MATRIX = {
            0.299f, 0.587f, 0.114f, 0.0f,
            0.299f, 0.587f, 0.114f, 0.0f,
            0.299f, 0.587f, 0.114f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    public InkwellFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
