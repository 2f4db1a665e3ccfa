/*
 * Hides the title bar's right button while any hot-user page is loading and shows it again once
 * none is. The count lives in the activity's selectedPosition field: each EVENT_LOADING_START adds
 * one and each EVENT_LOADING_END subtracts one. With two pages loading the count is 2, and the
 * button stays hidden until both finish.
 */
package com.cynotro.pingo.discover.square;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cynotro.pingo.frame.FragmentCallback;

/**
 * 根据正在加载的页面数量控制筛选按钮的显示
 */
class HotUserPageCountListener implements FragmentCallback {
    final HotUserActivity.HotUserPagerAdapter owner;

    HotUserPageCountListener(HotUserActivity.HotUserPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFragmentResult(Fragment fragment, int eventId, Object param) {
        if (eventId == HotUserFragment.EVENT_LOADING_END) {
            owner.activity.selectedPosition--;
        } else if (eventId == HotUserFragment.EVENT_LOADING_START) {
            owner.activity.selectedPosition++;
        }

        if (owner.activity.selectedPosition > 0) {
            owner.activity.titleBar.setRightVisibility(View.GONE);
        } else {
            owner.activity.titleBar.setRightVisibility(View.VISIBLE);
        }
    }
}
