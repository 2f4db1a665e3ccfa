package com.cynotro.pingo.notify2;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.SlidingMenuCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Red-dot state of each notify type, kept per user in SlidingMenuCache. The tab types follow the
 * types under them: TYPE_TAB_HOME the favo dot, TYPE_MSG_TAB_CHAT the friend and stranger dots,
 * TYPE_TAB_MSG both message tabs. TYPE_MSG_TAB_NOTIFY turns NEW with any notify type and NONE when
 * TYPE_MSG_TAB_NOTIFY_VISIBLE is set NONE (the notify tab was seen).
 */
public class NotifyManager {

    public interface NotifyListener {

        enum NotifyType {
            TYPE_HOME_FAVO,
            TYPE_MENU_USER,
            TYPE_MSG_COMMENT,
            TYPE_MSG_FRIEND,
            TYPE_MSG_NEW_FANS,
            TYPE_MSG_PRAISE,
            TYPE_MSG_STRANGER,
            TYPE_MSG_SYSTEM_NOTIFY,
            TYPE_MSG_TAB_CHAT,
            TYPE_MSG_TAB_NOTIFY,
            TYPE_MSG_TAB_NOTIFY_VISIBLE,
            TYPE_TAB_HOME,
            TYPE_TAB_MSG
        }

        void onChanged(NotifyType type);
    }

    public enum NotifyState {
        NEW,
        NONE
    }

    private static NotifyManager instance;

    private final List<NotifyListener> listeners = new ArrayList<NotifyListener>();

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    private NotifyManager() {
    }

    public void addListener(NotifyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NotifyListener listener) {
        listeners.remove(listener);
    }

    public NotifyState getState(NotifyListener.NotifyType type) {
        switch (type) {
            case TYPE_TAB_HOME:
                return getState(NotifyListener.NotifyType.TYPE_HOME_FAVO);
            case TYPE_MSG_TAB_CHAT:
                return isNew(NotifyListener.NotifyType.TYPE_MSG_FRIEND)
                        || isNew(NotifyListener.NotifyType.TYPE_MSG_STRANGER) ? NotifyState.NEW : NotifyState.NONE;
            case TYPE_TAB_MSG:
                return isNew(NotifyListener.NotifyType.TYPE_MSG_TAB_CHAT)
                        || isNew(NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY) ? NotifyState.NEW : NotifyState.NONE;
            default:
                return SlidingMenuCache.getCount(getUserId(), type) > 0 ? NotifyState.NEW : NotifyState.NONE;
        }
    }

    /**
     * How many news a NEW type has had since it was last NONE; 0 for NONE.
     */
    public int getCount(NotifyListener.NotifyType type) {
        if (!isNew(type)) {
            return 0;
        }
        return SlidingMenuCache.getNumCount(getUserId(), type);
    }

    public void updateState(NotifyListener.NotifyType type, NotifyState state) {
        String userId = getUserId();
        if (type == NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY_VISIBLE) {
            // Only a change is told: a listener that answers the news with this call again stops here.
            if (state == NotifyState.NONE && isNew(NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY)) {
                SlidingMenuCache.setCount(userId, NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY, 0);
                notifyChanged(NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY);
                notifyChanged(NotifyListener.NotifyType.TYPE_TAB_MSG);
            }
            return;
        }

        if (state == NotifyState.NEW) {
            int count = isNew(type) ? SlidingMenuCache.getNumCount(userId, type) + 1 : 1;
            SlidingMenuCache.setNumCount(userId, type, count);
            SlidingMenuCache.setCount(userId, type, 1);
        } else {
            // Clearing what is clear changes nothing and is not told: a listener that clears its
            // type on each change (the new-fans screen) would otherwise be called without end.
            if (!isNew(type)) {
                return;
            }
            SlidingMenuCache.setCount(userId, type, 0);
        }
        notifyChanged(type);

        switch (type) {
            case TYPE_HOME_FAVO:
                notifyChanged(NotifyListener.NotifyType.TYPE_TAB_HOME);
                break;
            case TYPE_MSG_FRIEND:
            case TYPE_MSG_STRANGER:
                notifyChanged(NotifyListener.NotifyType.TYPE_MSG_TAB_CHAT);
                notifyChanged(NotifyListener.NotifyType.TYPE_TAB_MSG);
                break;
            case TYPE_MSG_COMMENT:
            case TYPE_MSG_NEW_FANS:
            case TYPE_MSG_PRAISE:
            case TYPE_MSG_SYSTEM_NOTIFY:
                if (state == NotifyState.NEW) {
                    SlidingMenuCache.setCount(userId, NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY, 1);
                    notifyChanged(NotifyListener.NotifyType.TYPE_MSG_TAB_NOTIFY);
                    notifyChanged(NotifyListener.NotifyType.TYPE_TAB_MSG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rechecks the unread chats and tells every listener of every type.
     */
    public void refreshAll() {
        UnreadChecker.refreshAll();
        for (NotifyListener.NotifyType type : NotifyListener.NotifyType.values()) {
            notifyChanged(type);
        }
    }

    private boolean isNew(NotifyListener.NotifyType type) {
        return getState(type) == NotifyState.NEW;
    }

    private void notifyChanged(NotifyListener.NotifyType type) {
        for (NotifyListener listener : new ArrayList<NotifyListener>(listeners)) {
            listener.onChanged(type);
        }
    }

    private static String getUserId() {
        return AccountManager.getInstance().getUserId();
    }
}
