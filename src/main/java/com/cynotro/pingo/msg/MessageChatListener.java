/*
 * Applies ConversationManager changes to MessageIndexView's chat adapter. A changed session is
 * added, a removed user's row is dropped, a hidden conversation is marked read, and a remark
 * change or refreshed reply is updated for that user. Each callback returns early on null input
 * and does nothing while the adapter is null.
 */
package com.cynotro.pingo.msg;

import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;

class MessageChatListener implements ConversationManager.ConversationListener {
    final MessageIndexView view;

    MessageChatListener(MessageIndexView view) {
        this.view = view;
    }

    @Override
    public void onConversationChanged(boolean remote, ChatSession session) {
        if (session == null) {
            return;
        }

        if (view.chatAdapter != null) {
            // Every changed session goes to addMessage; the remote flag is not consulted.
            view.chatAdapter.addMessage(session);
            // Adding and removing change the row count, so only those two paths refresh the empty
            // state.
            view.updateEmptyState();
        }
    }

    @Override
    public void onConversationRemoved(UserInfo user) {
        if (user == null) {
            return;
        }

        if (view.chatAdapter != null) {
            view.chatAdapter.removeMessage(user);
            view.updateEmptyState();
        }
    }

    @Override
    public void onConversationHidden(UserInfo user) {
        if (user == null) {
            return;
        }
        
        if (view.chatAdapter != null) {
            view.chatAdapter.markRead(user);
        }
    }

    @Override
    public void onRemarkChanged(UserInfo user) {
        if (user == null) {
            return;
        }
        
        if (view.chatAdapter != null) {
            view.chatAdapter.updateMessage(user);
        }
    }

    /**
     * Only the user is checked; the reply is passed on as received, even when it is null.
     */
    @Override
    public void onConversationRefreshed(UserInfo user, TopicInfo reply) {
        if (user == null) {
            return;
        }
        
        if (view.chatAdapter != null) {
            view.chatAdapter.updateMessageStatus(user, reply);
        }
    }
}
