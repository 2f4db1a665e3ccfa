/*
 * NotifyManager listener that shows the homepage title bar's right-side red dot only while the
 * TYPE_HOME_FAVO state is NEW.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

import com.cynotro.pingo.notify2.NotifyManager;

class HomepageModeListener implements NotifyManager.NotifyListener {

    final HomepageFragment fragment;

    HomepageModeListener(final HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(NotifyManager.NotifyListener.NotifyType type) {
        // Other notify types are ignored.
        if (type == NotifyManager.NotifyListener.NotifyType.TYPE_HOME_FAVO) {
            // The current state is read from NotifyManager rather than passed in; any state other
            // than NEW hides the dot.
            if (NotifyManager.getInstance().getState(type) == NotifyManager.NotifyState.NEW) {
                fragment.titleBar.setRightRedDotVisibility(View.VISIBLE);

            } else {
                fragment.titleBar.setRightRedDotVisibility(View.GONE);
            }
        }
    }
}
