package com.cynotro.pingo.live.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Runs CoolDownView's sweep: message 0 starts it from the angles startSweep set, message 1 is one
 * frame. The wedge shrinks to nothing over animDuration ms, then the view stops drawing it.
 */
class CoolDownHandler extends Handler {
    private static final int FRAME_MS = 16;

    final CoolDownView view;
    private long startTime;
    private float fullSweep;

    CoolDownHandler(CoolDownView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            removeMessages(1);
            startTime = SystemClock.uptimeMillis();
            fullSweep = view.sweepAngle;
        }
        float left = 1f - (SystemClock.uptimeMillis() - startTime) / (float) view.animDuration;
        if (left > 0) {
            view.sweepAngle = fullSweep * left;
            sendEmptyMessageDelayed(1, FRAME_MS);
        } else {
            view.sweepAngle = 0;
            view.drawing = false;
        }
        view.invalidate();
    }
}
