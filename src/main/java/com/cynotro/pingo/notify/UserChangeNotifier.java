/*
 * Singleton observer list that forwards user events, with topic data and a contact flag, to
 * registered UserChangeListener objects in insertion order.
 */
package com.cynotro.pingo.notify;

import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;

public class UserChangeNotifier {
    private static final String TAG = UserChangeNotifier.class.getSimpleName();
    private static UserChangeNotifier instance = null;
    private ArrayList<UserChangeListener> listeners;

    private UserChangeNotifier() {
        listeners = new ArrayList<UserChangeListener>();
    }

    public static UserChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new UserChangeNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored and duplicates are detected by identity, so the same object is never
     * registered twice.
     */
    public void addListener(UserChangeListener listener) {
        if (listener != null) {
            boolean bFound = false;
            for (UserChangeListener l : listeners) {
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

    public void removeListener(UserChangeListener listener) {
        // Removes the first equal element; an unregistered or null listener leaves the list
        // unchanged.
        listeners.remove(listener);
    }

    public void notifyListeners(int eventType, TopicInfo changedUser, boolean isContact) {
        // Calls each listener synchronously on the caller's thread. Adding or removing listeners
        // inside a callback makes the iterator throw ConcurrentModificationException.
        for (UserChangeListener listener : listeners) {
            listener.onUserEvent(eventType, changedUser, isContact);
        }
    }

    public interface UserChangeListener {
        /**
         * Event codes meant for eventType; notifyListeners passes any int through without checking
         * it against these.
         */
        int USER_EVENT_0 = 0;

        int USER_EVENT_1 = 1;

        int USER_EVENT_2 = 2;

        int USER_EVENT_3 = 3;

        void onUserEvent(int eventType, TopicInfo changedUser, boolean isContact);
    }

}
