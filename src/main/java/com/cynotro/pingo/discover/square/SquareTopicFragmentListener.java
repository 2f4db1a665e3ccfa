/*
 * Links the topic fragment's load events to the title bar: the right button is disabled when a
 * load starts (ACTION_REFRESH) and enabled again when it ends (ACTION_LOAD_MORE), on success or
 * failure. Events from other senders are ignored.
 */
package com.cynotro.pingo.discover.square;

import android.support.v4.app.Fragment;

import com.cynotro.pingo.frame.FragmentCallback;

class SquareTopicFragmentListener implements FragmentCallback {
    final SquareTopicActivity activity;
    SquareTopicFragmentListener(SquareTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(Fragment sender, int action, Object args) {
        if (sender instanceof SquareTopicFragment) {
            if (action == SquareTopicFragment.ACTION_REFRESH) {
                activity.titleBar.setRightEnabled(false);
            } else if (action == SquareTopicFragment.ACTION_LOAD_MORE) {
                activity.titleBar.setRightEnabled(true);
            }
        }
    }
}
