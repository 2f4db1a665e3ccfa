/*
 * Maps an int to a boolean: any nonzero value, negatives included, is true.
 */
package com.cynotro.common.util;

public class ConvertUtils {

	public static boolean toBoolean(int value) {
		return value != 0;
	}
}
