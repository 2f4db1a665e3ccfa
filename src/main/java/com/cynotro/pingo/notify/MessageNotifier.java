/*
 * Singleton observer list that forwards message events, with a conversation id and topic data, to
 * registered MessageListener objects in insertion order.
 */
package com.cynotro.pingo.notify;

import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;

public class MessageNotifier {
    private static final String TAG = MessageNotifier.class.getSimpleName();
    private static MessageNotifier instance = null;
    private ArrayList<MessageListener> listeners;

    private MessageNotifier() {
        listeners = new ArrayList<MessageListener>();
    }

    public static MessageNotifier getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new MessageNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored and duplicates are detected by identity, so the same object is never
     * registered twice.
     */
    public void addListener(MessageListener listener) {
        if (listener != null) {
            boolean bFound = false;
            for (MessageListener l : listeners) {
                if (l == listener) {
                    bFound = true;
                    break;
                }
            }

            if (!bFound) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(MessageListener listener) {
        // Removes the first equal element; a listener that was never added leaves the list
        // unchanged.
        listeners.remove(listener);
    }

    public void notifyMessage(int eventType, String conversationId, TopicInfo newData) {
        // Runs every listener synchronously on the caller's thread. Changing the list from inside
        // a callback makes the iterator throw ConcurrentModificationException.
        for (MessageListener listener : listeners) {
            listener.onMessageEvent(eventType, conversationId, newData);
        }
    }

    public interface MessageListener {
        /**
         * Event codes meant for eventType; notifyMessage forwards any int without checking it
         * against these.
         */
        int MESSAGE_EVENT_0 = 0;

        int MESSAGE_EVENT_1 = 1;

        int MESSAGE_EVENT_2 = 2;

        void onMessageEvent(int eventType, String conversationId, TopicInfo newData);
    }

}
