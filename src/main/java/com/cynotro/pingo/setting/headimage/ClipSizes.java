/*
 * Default requested clip size of 200 by 200, and 720 by 720 upper bounds.
 */
package com.cynotro.pingo.setting.headimage;

public class ClipSizes {
	public static final int DEFAULT_WIDTH = 200;
	public static final int DEFAULT_HEIGHT = 200;
	public static final int MAX_WIDTH = 720;
	public static final int MAX_HEIGHT = 720;
}
