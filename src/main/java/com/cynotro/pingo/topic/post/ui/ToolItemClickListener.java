/*
 * Marks the clicked item's position as selected in the activity's filter adapter; the clicked view
 * and id are ignored.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;
import android.widget.AdapterView;

class ToolItemClickListener implements AdapterView.OnItemClickListener {
    final PostTopicEditImageActivity activity;

    ToolItemClickListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.filterAdapter.setSelected(position);
    }
}
