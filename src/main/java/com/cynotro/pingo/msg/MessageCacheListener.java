/*
 * Turns message events about replies into conversation refreshes. For events 1 and 2, it finds the
 * chat session of the reply's replyUserId in MessageIndexView's adapter and asks
 * ConversationManager to refresh that user's conversation with the reply; other events are
 * ignored. No refresh happens for a reply without a topicId, a sender with no loaded session, a
 * session with no last topic, or a reply whose topicId equals the session's last topic.
 */
package com.cynotro.pingo.msg;

import android.text.TextUtils;

import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class MessageCacheListener implements MessageNotifier.MessageListener {
    final MessageIndexView view;

    MessageCacheListener(MessageIndexView view) {
        this.view = view;
    }

    @Override
    public void onMessageEvent(int event, String content, TopicInfo reply) {
        if (reply == null || reply.topicId == null) {
            return;
        }

        ChatSession session = findSessionById(reply.replyUserId);
        if (session == null || session.lastTopic == null || reply.topicId.equals(session.lastTopic.topicId)) {
            return;
        }

        UserInfo user = session.user;
        switch (event) {
            case 1:
                // fall through
            case 2:
                ConversationManager.getInstance().refreshConversation(user, reply);
                break;

            default:
                // do nothing
        }
    }

    /**
     * Scans the chat adapter in order and returns the first session whose userId equals the given
     * id. It returns null for an empty id, a missing adapter or no match.
     */
    private ChatSession findSessionById(String userId) {
        ChatSession result = null;
        if (TextUtils.isEmpty(userId)) {
            return result;
        }

        if (view.chatAdapter != null) {
            int count = view.chatAdapter.getCount();
            ChatSession session = null;
            for (int i = 0; i < count; i++) {
                session = view.chatAdapter.getItemAt(i);
                if (session != null && session.userId.equals(userId)) {
                    result = session;
                    break;
                }
            }
        }
        
        return result;
    }
}
