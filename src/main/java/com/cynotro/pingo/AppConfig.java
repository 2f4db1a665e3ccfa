/*
 * Holds a compile-time debug switch, set to false here.
 */
package com.cynotro.pingo;

public final class AppConfig {

	public static final boolean DEBUG_MODE = false;

}
