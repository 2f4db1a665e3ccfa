/*
 * Applies the chosen gender to every hot-user page that already exists, saves it as the RED_USER
 * page filter and updates the activity's filter title. Gender.None is ignored. Null slots in the
 * array are pages not yet created. Each existing page reloads only if its filter actually changed.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.cache.flags.SexFilterCache;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.commonview.sexfilter.SelectionLayout;

/**
 * 切换筛选性别
 */
class HotUserSexFilterListener implements SelectionLayout.OnSelectListener {

    final HotUserActivity activity;

    HotUserSexFilterListener(HotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Gender sex) {
        if (sex == Gender.None) {
            return;
        }

        for (int i = 0; i < activity.fragments.length; ++i) {
            if (activity.fragments[i] != null) {
                activity.fragments[i].setSexFilter(sex);
            }
        }

        SexFilterCache.setSexFilter(SexFilterCache.FilterPage.RED_USER, sex);
        activity.updateSexFilterTitle();
    }
}
