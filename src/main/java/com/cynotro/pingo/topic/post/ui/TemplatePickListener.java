/*
 * Passes a filter picked in the adapter to the activity; the list position is not used.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.pingo.topic.post.filter.FilterAdapter;
import com.cynotro.pingo.topic.post.filter.FilterItem;

class TemplatePickListener implements FilterAdapter.OnFilterSelectedListener {
    final PostTopicEditImageActivity activity;

    TemplatePickListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, FilterItem filter) {
        activity.onFilterSelected(filter);
    }
}
