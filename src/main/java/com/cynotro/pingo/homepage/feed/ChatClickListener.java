/*
 * Click handler that opens a chat with a given user about a topic, unless the adapter marks the
 * topic unavailable or the topic belongs to the signed-in account.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.chat.ChatActivity;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

class ChatClickListener implements View.OnClickListener {
    private final TopicInfo item;
    private final UserInfo chatUser;
    final TagGridAdapter owner;

    ChatClickListener(TagGridAdapter topicAdapter, TopicInfo item, UserInfo chatUser) {
        this.owner = topicAdapter;
        this.item = item;
        this.chatUser = chatUser;
    }

    @Override
    public void onClick(View v) {
        if ( !owner.isUnavailable(item) ) {
            // 自己的topic不能聊天
            String selfUid = AccountManager.getInstance().getCurrentUser().uid;

            // Ownership is decided by comparing uids with the current account.
            if ( !item.userInfo.uid.equals(selfUid) ) {
                // The chat starts from whichever activity BaseActivity reports as topmost, not
                // from the clicked view, and receives both the partner and the topic.
                ChatActivity.startChat(BaseActivity.getTopActivity(), chatUser, item);
            }
        }
    }
}
