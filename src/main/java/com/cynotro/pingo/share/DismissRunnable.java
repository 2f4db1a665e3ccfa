/*
 * Run by ShareDialog after its 200 ms exit animation; it calls dismissWithoutAnimation, since
 * dismiss would do nothing once shown is false.
 */
package com.cynotro.pingo.share;

class DismissRunnable implements Runnable
{
    final ShareDialog outer;
    private final ShareDialog dialog;

    DismissRunnable(ShareDialog outer, ShareDialog dialog)
    {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        this.dialog.dismissWithoutAnimation();
    }
}
