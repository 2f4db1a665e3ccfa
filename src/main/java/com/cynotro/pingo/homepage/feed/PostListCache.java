/*
 * Process-wide cache of praise notice lists keyed by topic id, with observers told when a list
 * changes. fetchList sends a request whose CacheLoadCallback calls storeList, which replaces the
 * list and notifies listeners; addItem and removeItem then edit a list already stored. Map access
 * is guarded by a lock on the LOG_TAG string, while listener notification happens after the lock
 * is released.
 */
package com.cynotro.pingo.homepage.feed;

import android.text.TextUtils;

import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.request.topic.TopicPraiseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class PostListCache {
    private static final String LOG_TAG = PostListCache.class.getSimpleName();

    private static PostListCache instance;

    private HashMap<String, ArrayList<SocialNotice>> listsByKey = new HashMap<>();
    private HashSet<CacheListener> listeners = new HashSet<>();

    // private constructor
    private PostListCache() {}

    // singleton accessor
    public static PostListCache getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two racing threads from each creating an
            // instance.
            synchronized (LOG_TAG) {
                if (instance == null) {
                    instance = new PostListCache();
                }
            }
        }
        return instance;
    }

    // getters
    public ArrayList<SocialNotice> getList(String id) {
        synchronized (LOG_TAG) {
            return this.listsByKey.get(id);
        }
    }

    // manipulation methods
    public void addItem(String id, SocialNotice item) {

        if (TextUtils.isEmpty(id) || item == null)
            return;

        boolean updated = false;
        synchronized (LOG_TAG) {

            ArrayList<SocialNotice> list = this.listsByKey.get(id);
            // With no stored list for this id nothing is added; a list must first arrive through
            // storeList.
            if (list != null) {

                // if item present, bring it to top
                boolean found = false;
                for (SocialNotice ix : list) {
                    // Entries are matched by sender uid, not by object identity.
                    if (ix.sender.uid.equals(item.sender.uid)) {
                        found = true;
                        // Breaking right after remove stops the for-each over a modified list,
                        // which would otherwise throw ConcurrentModificationException.
                        list.remove(ix);
                        list.add(0, ix);
                        break;
                    }
                }

                // otherwise insert it anew
                if (!found) {
                    list.add(0, item);
                    // Only a fresh insertion sets updated; moving an existing sender to the front
                    // notifies nobody.
                    updated = true;
                }
            }
        }

        if (updated) {
            for (CacheListener l : listeners) {
                // getList takes the lock again and hands listeners the live stored list, not a
                // copy.
                l.onListChanged(id, getList(id));
            }
        }
    }

    public void removeItem(String id, String userName) {

        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userName))
            return;

        boolean updated = false;
        synchronized (LOG_TAG) {

            ArrayList<SocialNotice> list = this.listsByKey.get(id);
            if (list != null) {

                // if present, remove it
                for (SocialNotice ix : list) {
                    // Only the first entry with this uid is removed.
                    if (ix.sender.uid.equals(userName)) {
                        list.remove(ix);
                        updated = true;
                        break;
                    }
                }
            }
        }

        if (updated) {
            for (CacheListener l : listeners) {
                l.onListChanged(id, getList(id));
            }
        }
    }

    public void clear() {
        listsByKey.clear();
    }

    // cache utilities
    void storeList(String id, ArrayList<SocialNotice> list) {

        if (TextUtils.isEmpty(id) || list == null)
            return;

        // save the new list
        synchronized (LOG_TAG) {
            // A later store for the same id replaces the earlier list entirely.
            listsByKey.put(id, list);
        }

        // notify dependencies
        for (CacheListener l : listeners) {
            l.onListChanged(id, getList(id));
        }
    }

    public void fetchList(String id, CacheListener listener) {

        // start fetch process
        TopicPraiseRequest.TopicPraiseParams params = new TopicPraiseRequest.TopicPraiseParams();

        // request up to 50 items
        params.baseSortValue = "0";
        params.order = 1;
        params.requestCnt = 50;
        params.topicId = id;

        // The callback carries the requester's listener and the id so the response is stored under
        // the same key.
        new TopicPraiseRequest().sendRequest(params, new CacheLoadCallback(this, listener, id));
    }

    // accessory interface
    public interface CacheListener {
        void onListChanged(String id, ArrayList<SocialNotice> updatedList);
    }


    // observer mgmt
    public void addListener(CacheListener listener) {
        // Null listeners are rejected, and the contains check keeps a listener from being added
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CacheListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
