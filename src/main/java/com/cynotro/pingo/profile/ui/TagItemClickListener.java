/*
 * Toggles one tag view on each click and keeps the activity's selectedTags list in step with the
 * views' selected state, capped at five tags.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;
import android.widget.TextView;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;

class TagItemClickListener implements View.OnClickListener {

    final TagSelectActivity activity;

    TagItemClickListener(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a TextView; its text is the tag name stored in the list.
        TextView tag = (TextView) view;
        String tagName = tag.getText().toString();

        if (tag.isSelected()) {
            // 取消选择
            tag.setSelected(false);
            // Removal matches exactly and drops only the first match. Breaking right after
            // remove keeps the for-each iterator from throwing ConcurrentModificationException.
            for (String selectTag : activity.selectedTags) {
                if (selectTag.equals(tagName)) {
                    activity.selectedTags.remove(selectTag);
                    break;
                }
            }
        } else {
            // 增加选择
            if (activity.selectedTags.size() < 5) {
                tag.setSelected(true);
                activity.selectedTags.add(tagName);
                EventReporter.onEventTagSelect(tagName);
            } else {
                ToastUtils.show(R.string.tag_select_too_many_tag);
            }
        }
    }
}
