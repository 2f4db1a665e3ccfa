/*
 * Singleton observer list that fans friend-list changes out to registered FriendListener objects
 * in the order they were added.
 */
package com.cynotro.pingo.notify;

import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;

public class FriendNotifier {
    private static final String TAG = FriendNotifier.class.getSimpleName();
    private static FriendNotifier instance = null;
    private ArrayList<FriendListener> listeners;

    private FriendNotifier() {
        listeners = new ArrayList<FriendListener>();
    }

    public static FriendNotifier getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new FriendNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored and duplicates are found by identity, so one listener object is never added
     * twice.
     */
    public void addListener(FriendListener listener) {
        if (listener != null) {
            boolean bFound = false;
            for (FriendListener l : listeners) {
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

    public void removeListener(FriendListener listener) {
        // Removes the first element equal to the argument; an unknown or null listener leaves the
        // list unchanged.
        listeners.remove(listener);
    }

    /**
     * Calls listeners synchronously on the caller's thread. A listener that adds or removes a
     * listener during this loop makes the iterator throw ConcurrentModificationException.
     */
    public void notifyFriendChange(FriendListener.FriendChangeType type, UserInfo changedUser, boolean isContact) {
        for (FriendListener listener : listeners) {
            listener.onFriendChange(type, changedUser, isContact);
        }
    }

    public interface FriendListener {
        /**
         * The change kinds passed through notifyFriendChange; the notifier forwards them without
         * inspecting them.
         */
        enum FriendChangeType {
            TYPE_USERINFO_CHANGE, TYPE_FRIEND_DEL, TYPE_FRIEND_ADD, TYPE_BAN_DEL, TYPE_BAN_ADD
        }

        void onFriendChange(FriendChangeType type, UserInfo changedUser, boolean isContact);
    }

}
