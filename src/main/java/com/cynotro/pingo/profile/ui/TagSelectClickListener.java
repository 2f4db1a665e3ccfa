/*
 * Opens tag selection for result with request code 30, passing the current photos, user and
 * working tag list. If the nickname has focus, the click only ends nickname editing.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.UserProfile;

/**
 * 点击标签，可以进行编辑
 */
class TagSelectClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    TagSelectClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNicknameFocused()) {
            activity.setNicknameFocus(false);
        } else {
            UserProfile profile = new UserProfile();
            profile.photos = activity.userDetailInfo.photos;
            profile.user = activity.userDetailInfo.user;
            // Uses the activity's working tags rather than userDetailInfo.tags; the same list
            // objects are passed, not copies.
            profile.tags = activity.tags;

            TagSelectActivity.startForResult(activity, profile, 30);
        }
    }
}
