/*
 * Holds no fields or methods, so it offers nothing to call.
 */
package com.cynotro.pingo.chat.ui;

public class ChatUiUtils {
}
