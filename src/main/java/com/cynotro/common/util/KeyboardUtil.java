package com.cynotro.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard: show, hide, and watch an activity for it opening and closing.
 */
public class KeyboardUtil {

	public interface KeyboardListener {
		/**
		 * true once the keyboard has opened (editing), false once it has closed.
		 */
		void onEditModeChanged(boolean shown);
	}

	public static void showKeyboard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(Context context, View view) {
		showKeyboard(context, view);
	}

	public static void hideSoftInput(Context context, View view) {
		hideKeyboard(context, view);
	}

	/**
	 * The keyboard counts as shown when it covers more than a quarter of the activity's root view.
	 */
	public static boolean isKeyboardShown(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int height = root.getRootView().getHeight();
		return height - visible.bottom > height / 4;
	}

	public static void setKeyboardListener(final Activity activity, final KeyboardListener listener) {
		if (activity == null || listener == null) {
			return;
		}
		activity.getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					private boolean shown = isKeyboardShown(activity);

					@Override
					public void onGlobalLayout() {
						boolean now = isKeyboardShown(activity);
						if (now != shown) {
							shown = now;
							listener.onEditModeChanged(now);
						}
					}
				});
	}

	public static void addKeyboardListener(Activity activity, KeyboardListener listener) {
		setKeyboardListener(activity, listener);
	}
}
