package com.cynotro.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback weakly, so pending messages do not keep the owning view or
 * activity alive. Messages that arrive after the callback is gone are dropped.
 */
public class SafeHandler extends Handler {

	private final WeakReference<Handler.Callback> callbackRef;

	public SafeHandler(Handler.Callback callback) {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		callbackRef = new WeakReference<Handler.Callback>(callback);
	}

	public SafeHandler(Handler.Callback callback, Looper looper) {
		super(looper);
		callbackRef = new WeakReference<Handler.Callback>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		Handler.Callback callback = callbackRef.get();
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}
}
