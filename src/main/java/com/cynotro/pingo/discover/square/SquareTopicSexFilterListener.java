/*
 * Applies a gender chosen on the topic screen's selection panel, ignoring Gender.None. The
 * fragment reloads with the new filter, the choice is saved in SexFilterCache under the activity's
 * cache key for its topic type, and the filter title is updated.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.cache.flags.SexFilterCache;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.commonview.sexfilter.SelectionLayout;

class SquareTopicSexFilterListener implements SelectionLayout.OnSelectListener {
    final SquareTopicActivity activity;
    SquareTopicSexFilterListener(SquareTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Gender gender) {
        if (gender != Gender.None) {
            if (activity.topicFragment != null) {
                activity.topicFragment.setSexFilter(gender);
            }
            SexFilterCache.setSexFilter(
                    activity.toCacheType(activity.topicType), gender);
            activity.updateSexFilterTitle();
        }
    }
}
