/*
 * Runnable posted when a footer refresh ends: it scrolls the swipe layout back to zero, sets state
 * to PullToRefresh so pulling works again, and stops the footer animation.
 */
package com.cynotro.common.view.swipe;

class FooterResetTask implements Runnable {

    private final JDSwipeLayout layout;

    FooterResetTask(JDSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.smoothScrollTo(0);
        layout.state = JDSwipeLayout.PullState.PullToRefresh;

        if (layout.footer != null) {
            layout.footer.stopAnimation();
        }
    }
}
