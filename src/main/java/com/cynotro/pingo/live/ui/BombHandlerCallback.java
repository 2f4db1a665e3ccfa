package com.cynotro.pingo.live.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Draws BombView's frames on its draw thread, one every FRAME_MS, until the burst releases its
 * sprite.
 */
class BombHandlerCallback implements Handler.Callback {
    private static final int FRAME_MS = 16;

    final BombView view;

    BombHandlerCallback(BombView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != BombView.MSG_DRAW) {
            return false;
        }
        Handler handler = view.handler;
        handler.removeMessages(BombView.MSG_DRAW);
        if (view.sprite == null) {
            return true;
        }
        // Queued before drawing, so the release at the end of the burst drops it.
        handler.sendEmptyMessageDelayed(BombView.MSG_DRAW, FRAME_MS);
        if (view.drawTask != null) {
            view.drawTask.run();
        } else {
            handler.removeMessages(BombView.MSG_DRAW);
        }
        return true;
    }
}
