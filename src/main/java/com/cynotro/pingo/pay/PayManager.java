package com.cynotro.pingo.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * Billing stand-in: the app's pay-result check (its server call is not in the code). Every check
 * answers unpaid, on the main looper like a reply from the server.
 */
public class PayManager {

    public static final int PAY_CHANNEL_WECHAT = 1;

    public interface OnCheckPayResultListener {
        void onResult(boolean result);
    }

    public static void checkPayResult(long orderId, int channel, final OnCheckPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(false);
            }
        });
    }
}
