/*
 * Opens the author's profile from the topmost activity when a cell's user area is tapped, passing
 * an entry source chosen from the cell's list type.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class TopicItemUserClickListener implements View.OnClickListener {
    final SquareTopicItemView itemView;
    TopicItemUserClickListener(SquareTopicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        switch (itemView.topicType) {
            case HOT:
                ProfileActivity.start(BaseActivity.getTopActivity(), itemView.topic.userInfo, ProfileConstants.EntrySource.FROM_SQUARE_HOT);
                break;
            case NEW:
                ProfileActivity.start(BaseActivity.getTopActivity(), itemView.topic.userInfo, ProfileConstants.EntrySource.FROM_SQUARE_NEW);
                break;
            case NEAR:
                ProfileActivity.start(BaseActivity.getTopActivity(), itemView.topic.userInfo, ProfileConstants.EntrySource.FROM_SQUARE_NEAR);
                break;
            // SUBJECT cells use the subject-detail source rather than a square one.
            case SUBJECT:
                ProfileActivity.start(BaseActivity.getTopActivity(), itemView.topic.userInfo, ProfileConstants.EntrySource.FROM_SUBJECT_DETAIL_USER);
                break;
            // All four types are handled above, so this branch opens nothing.
            default:
                break;
        }
    }
}
