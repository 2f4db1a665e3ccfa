/*
 * Groups fixed pixel dimensions as public constants: width and height pairs for portrait,
 * landscape and square layouts, plus two standalone heights.
 */
package com.cynotro.pingo.camera;

public class VideoSize {

    public static final int PORTRAIT_WIDTH = 1080;
    public static final int PORTRAIT_HEIGHT = 1920;
    public static final int LANDSCAPE_WIDTH = 1080;
    public static final int LANDSCAPE_HEIGHT = 1920;
    public static final int SQUARE_WIDTH = 720;
    public static final int SQUARE_HEIGHT = 720;
    public static final int SMALL_HEIGHT = 480;
    public static final int MEDIUM_HEIGHT = 864;

}
