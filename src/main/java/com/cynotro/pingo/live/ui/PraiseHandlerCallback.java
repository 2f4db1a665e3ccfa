package com.cynotro.pingo.live.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Draws PraiseView's frames on its draw thread while praises are rising, one every FRAME_MS, and
 * tells the listener when the last one has left.
 */
class PraiseHandlerCallback implements Handler.Callback {
    private static final int FRAME_MS = 16;

    final PraiseView view;

    PraiseHandlerCallback(PraiseView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != PraiseView.MSG_DRAW) {
            return false;
        }
        Handler handler = view.handler;
        // addPraises sends a message per burst; only one frame is kept pending.
        handler.removeMessages(PraiseView.MSG_DRAW);
        if (view.praises.isEmpty()) {
            if (view.listener != null) {
                view.listener.onStop();
            }
            return true;
        }
        // The next frame is queued before drawing, so a draw that finds no surface drops it.
        handler.sendEmptyMessageDelayed(PraiseView.MSG_DRAW, FRAME_MS);
        if (view.drawer != null) {
            view.drawer.run();
        } else {
            handler.removeMessages(PraiseView.MSG_DRAW);
        }
        return true;
    }
}
