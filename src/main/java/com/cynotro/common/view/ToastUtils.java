/*
 * Shows each toast on the main thread: called there, it shows at once; otherwise it is posted to
 * mainHandler. The showToast methods only forward to show.
 */
package com.cynotro.common.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cynotro.common.app.AppContext;

/**
 * Short toasts through the application context, from any thread.
 */
public class ToastUtils {

	/**
	 * Bound to the main Looper when the class loads, whatever thread that is.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(int resId) {
		show(AppContext.getContext().getString(resId));
	}

	public static void show(final String text) {
		// A thread with no Looper gets null here, so it posts too.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showToast(String text) {
		show(text);
	}
}
