/*
 * Handles page selection on the message home screen. It syncs the tab indicator to the selected
 * page, and on the notify page resets the notify-visible state and hides the chat clear button.
 * Any other page shows the button again.
 */
package com.cynotro.pingo.msg;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

class MsgPageChangeListener implements ViewPager.OnPageChangeListener {

    final MsgIndexFragment fragment;

    MsgPageChangeListener(MsgIndexFragment msgIndexFragment) {
        this.fragment = msgIndexFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        fragment.pageIndicator.setCurrentItem(i);
        // Selecting the notify page counts as seeing it, so its visible state is reset regardless
        // of the fragment's userVisible flag.
        if (i == MsgIndexFragment.TAB_NOTIFY) {
            NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_TAB_NOTIFY_VISIBLE, NotifyState.NONE);
            fragment.clearText.setVisibility(View.GONE);
        } else {
            fragment.clearText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
