package com.cynotro.common.view;

class ScrollTask implements Runnable {
    final JDScrollingImageView view;

    ScrollTask(JDScrollingImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // the next frame of the scroll loop is drawn in onDraw
        view.redraw();
    }
}
