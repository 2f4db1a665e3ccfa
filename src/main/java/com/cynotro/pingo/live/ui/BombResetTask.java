package com.cynotro.pingo.live.ui;

import android.view.View;

/**
 * Hides BombView on the UI thread once a burst is over; start() shows it again.
 */
class BombResetTask implements Runnable {
    final BombView view;

    BombResetTask(BombView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
