// Stand-in for the Toaster filter of the Instagram-style filter pack built on GPUImage.
// A colour matrix: strongly orange.
// Each group of four weighs the input's r, g, b, a into one output channel (r, g, b, a); the
// a weight adds a constant, as alpha is 1.
package jp.co.cyberagent.android.gpuimage.instagram;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class ToasterFilter extends GPUImageColorMatrixFilter {

    private static final float[] MATRIX = {
            1.2f, 0.05f, 0.0f, 0.05f,
            0.05f, 0.95f, 0.0f, 0.02f,
            0.0f, 0.0f, 0.7f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    public ToasterFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
