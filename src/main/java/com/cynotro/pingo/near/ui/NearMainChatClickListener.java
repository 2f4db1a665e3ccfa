/*
 * Opens a chat with the user held in a UserNote when its view is clicked, starting the chat from
 * the top activity and then reporting a map-result chat click.
 */
package com.cynotro.pingo.near.ui;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.chat.ChatActivity;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserNote;

class NearMainChatClickListener implements View.OnClickListener {

    final NearMainLayout mainLayout;
    private final UserNote userData;

    NearMainChatClickListener(NearMainLayout mainLayout, UserNote userData) {
        this.mainLayout = mainLayout;
        this.userData = userData;
    }

    @Override
    public void onClick(View v) {

        // Only user is checked, so userData itself must be non-null; a note without a user makes
        // the click do nothing, and no event is reported.
        if (userData.user != null) {
            ChatActivity.startChatWithUser(BaseActivity.getTopActivity(), userData.user);

            EventReporter.reportMapResultClickChat();
        }
    }
}
