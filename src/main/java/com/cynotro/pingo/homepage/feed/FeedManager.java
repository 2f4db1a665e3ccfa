/*
 * Keeps one process-wide topic feed with two page loaders. Pages from olderLoader are appended to
 * items, while newerLoader fetches from the start and replaces refreshItems. A loader sends a
 * topic request only when the user is logged in. Its PageLoadCallback writes the returned cursor
 * back into the loader and passes the filtered list to onPageLoaded, or calls notifyListener on
 * failure. The single FeedStateListener then learns which of the four outcomes occurred.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.request.topic.OnlineBottleTopicRequest;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedManager {

    // 单件
    private static final FeedManager INSTANCE = new FeedManager();
    private ArrayList<TopicInfo> items = new ArrayList<TopicInfo>();
    private ArrayList<TopicInfo> refreshItems = new ArrayList<TopicInfo>();
    private PageLoader olderLoader = new PageLoader(false);
    private PageLoader newerLoader = new PageLoader(true);
    /**
     * Also serves as the lock object that PageLoadCallback synchronizes on.
     */
    static final String TAG = FeedManager.class.getSimpleName();

    public class PageLoader {
        public static final int PAGE_SIZE = 50;

        /**
         * Sort value of the last page received; the older loader sends it as baseSortValue so the
         * next page continues from there.
         */
        public String cursor = "0";
        public boolean hasMore = false;
        boolean fromLatest;
        final FeedManager feedManager = FeedManager.this;

        public PageLoader(boolean fromLatest) {
            this.fromLatest = fromLatest;
        }

        /**
         * Does nothing when the user is logged out, so no state change is reported to the listener
         * in that case.
         */
        public void loadPage() {
            if (AccountManager.getInstance().isLogin()) {
                OnlineBottleTopicRequest.OnlineBottleTopicParams params = new OnlineBottleTopicRequest.OnlineBottleTopicParams();
                // The newest loader always starts from "0"; only the older loader pages with the
                // cursor.
                params.baseSortValue = fromLatest ? "0" : cursor;
                params.order = 1;
                params.requestCnt = PAGE_SIZE;
                params.listType = 1;

                OnlineBottleTopicRequest request = new OnlineBottleTopicRequest();
                request.sendRequest(params, new PageLoadCallback(this));
            }
        }
    }

    public interface FeedStateListener {
        int STATE_LOADED_MORE = 0;
        int STATE_LOAD_FAILED = 1;
        int STATE_REFRESHED = 2;
        int STATE_REFRESH_FAILED = 3;
        void onStateChanged(int state);
    }

    private FeedStateListener listener;

    public static FeedManager getInstance() {
        return INSTANCE;
    }

    private FeedManager() {

    }

    public void loadMore() {
        olderLoader.loadPage();
    }

    public void refresh() {
        newerLoader.cursor = "0";
        newerLoader.hasMore = false;
        newerLoader.loadPage();
    }

    public List<TopicInfo> getItems() {
        return items;
    }

    final void onPageLoaded(boolean fromLatest, final List<TopicInfo> list) {

        // A null list returns without notifying the listener.
        if (list == null) {
            return;
        }

        // A refresh replaces refreshItems as a whole, while older pages accumulate in items, which
        // getItems returns directly.
        if (fromLatest) {
            refreshItems.clear();
            refreshItems.addAll(list);
            if (listener != null) {
                listener.onStateChanged(FeedStateListener.STATE_REFRESHED);
            }
        } else {
            items.addAll(list);
            if (listener != null) {
                listener.onStateChanged(FeedStateListener.STATE_LOADED_MORE);
            }
        }
    }

    void notifyListener(boolean fromLatest) {
        if (listener != null) {
            if (fromLatest) {
                listener.onStateChanged(FeedStateListener.STATE_REFRESH_FAILED);
            } else {
                listener.onStateChanged(FeedStateListener.STATE_LOAD_FAILED);
            }
        }
    }

    public void setListener(FeedStateListener listener) {
        this.listener = listener;
    }
}
