/*
 * Shows paged user-search results in a list with a loading footer and an empty-state text.
 * loadUsers sends either a first-page request (refreshFooter false) or a next-page request
 * (refreshFooter true). requestedMap marks a page as in flight so the same page is not requested
 * twice. UserSearchCallback then fills the adapter, advances cursor and hasMore, clears the mark
 * and calls updateEmptyState or onRequestFailed. onCreateView must run initViews, setupAdapter and
 * bindListeners in that order, because each step uses views or objects created by the one before
 * it.
 */
package com.cynotro.pingo.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.user2.UserSearchRequest;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.subject.SubjectUtils;

import java.util.HashMap;

public class SearchUserFragment extends BaseFragment {
    private View rootView;
    ListView listView;
    RecommendUserAdapter adapter;
    private TextView titleView;
    private TextView emptyTipsView;
    JDLoadingView loadingView;

    /**
     * Set true by UserSearchCallback when the response's isEnd is 1. While it is true, next-page
     * loads stop and the footer shows the NOMORE status.
     */
    protected boolean hasMore;
    /**
     * Sort value sent as baseSortValue. It is "0" for a first page and is replaced by the
     * response's sortValue after each successful page.
     */
    String cursor;
    /**
     * Keyword of the latest search. It is read back by the listener classes and used by
     * UserSearchCallback to drop responses for older keywords.
     */
    String keyword;
    /**
     * Maps keyword+cursor (next-page loads) or keyword+"0" (first-page loads) to true while that
     * request is in flight. For example, a next-page load for "cat" at cursor "40" uses key
     * "cat40". The map is created lazily on first use.
     */
    private HashMap<String, Boolean> requestedMap;

    private final int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_search_user, null);
        initViews();
        setupAdapter();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.recommend_user_list);
        titleView = (TextView) rootView.findViewById(R.id.recommend_user_title);
        emptyTipsView = (TextView) rootView.findViewById(R.id.search_result_empty_tips);
    }

    private void bindListeners() {
        adapter.setLoadMoreListener(new LoadMoreListener(this));

        listView.setOnTouchListener(new ListTouchListener(this));

        loadingView.setLoadingListener(new LoadingStateListener(this));

        listView.setOnItemClickListener(new UserItemClickListener(this));

        // 滑动图片优化
        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener scrollListener = ImageLoader.getInstance().getPauseOnScrollListener((AbsListView.OnScrollListener) null);
        // The image loader's PauseOnScrollListener pauses image loading while the list scrolls,
        // which keeps scrolling smooth.
        listView.setOnScrollListener(scrollListener);
    }

    private void setupAdapter() {
        adapter = new RecommendUserAdapter();
        loadingView = new JDLoadingView(AppContext.getContext());
        // The footer is added before setAdapter, because older ListView versions only accept
        // footers added before an adapter is set.
        listView.addFooterView(loadingView);
        listView.setAdapter(adapter);
    }

    /**
     * Returns the stored in-flight flag for the page that loadUsers would request, or false when
     * there is no entry yet.
     */
    private boolean isRequested(String keyword, boolean refreshFooter) {
        if (requestedMap == null) {
            requestedMap = new HashMap<String, Boolean>();
        }
        boolean requested = false;
        if (refreshFooter) {
            String key = keyword + cursor;
            if (requestedMap.containsKey(key)) {
                requested = requestedMap.get(key);
            }
        } else {
            String key = keyword + "0";
            if (requestedMap.containsKey(key)) {
                requested = requestedMap.get(key);
            }
        }
        return requested;
    }

    /**
     * Builds the same key as isRequested from the current cursor. Clearing a mark therefore has to
     * happen before cursor is advanced, and UserSearchCallback does it in that order.
     */
    final void markRequested(String keyword, boolean refreshFooter, boolean requested) {
        if (requestedMap == null) {
            requestedMap = new HashMap<>();
        }
        if (refreshFooter) {
            String key = keyword + cursor;
            requestedMap.put(key, requested);
        } else {
            String key = keyword + "0";
            requestedMap.put(key, requested);
        }
    }

    /**
     * Skips a request whose page is already in flight. A next-page load goes ahead only while
     * hasMore is false. A first-page load goes ahead only for a keyword that differs from the
     * current one, and it resets cursor, hasMore and the title first.
     */
    public void loadUsers(String keyword, boolean refreshFooter) {
        // 如果已请求过，则不再请求
        if (isRequested(keyword, refreshFooter)) {
            return;
        }

        if (refreshFooter) {
            if (!hasMore) {
                SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_LOADING);
            } else {
                SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
                return;
            }
        } else {
            // Repeating the same keyword as a first-page load sends nothing. A new keyword starts
            // again from cursor "0".
            if (keyword.equals(this.keyword)) {
                return;
            }
            cursor = "0";
            hasMore = false;
            this.keyword = keyword;
            updateTitle();
        }
        // The page is marked before the request is sent, so a second trigger arriving before the
        // response is ignored.
        markRequested(keyword, refreshFooter, true);
        this.keyword = keyword;

        UserSearchRequest request = new UserSearchRequest();

        UserSearchRequest.UserSearchParams params = new UserSearchRequest.UserSearchParams();
        params.baseSortValue = cursor;
        params.keyword = keyword;
        // Each page asks for pageSize (20) users, starting from the current cursor.
        params.requestCnt = pageSize;
        params.type = 1;

        // The callback captures this keyword and mode, so it can clear the right mark and ignore
        // the response if the keyword has since changed.
        request.sendRequest(params, new UserSearchCallback(this, keyword, refreshFooter));

        EventReporter.onEventUserSearchRequest(keyword);
    }

    /**
     * After a first-page load, an empty adapter hides the list and shows the empty tips; otherwise
     * the list is shown. The footer status follows hasMore in both modes.
     */
    final void updateEmptyState(boolean refreshFooter) {
        if (!refreshFooter) {
            if (adapter.getCount() == 0) {
                emptyTipsView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyTipsView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
        if (hasMore) {
            SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
        } else {
            SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        }
    }

    /**
     * A failed next-page load only stops the footer spinner. A failed first page clears the
     * adapter and keeps the list visible, so the footer's FAILED status can be seen.
     */
    final void onRequestFailed(boolean refreshFooter) {
        if (refreshFooter) {
            SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        } else {
            adapter.setUsers(null);
            emptyTipsView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            SubjectUtils.showLoadingStatus(loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_FAILED);
        }
    }

    /**
     * Fills the search_user_title format string with the current keyword. Nothing happens before
     * the title view exists.
     */
    final void updateTitle() {
        if (titleView != null) {
            String text = String.format(ResourceUtils.getString(R.string.search_user_title), keyword);
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
