/*
 * Homepage feed screen listing topics, with pull-to-refresh and load-more paging. onCreateView
 * inflates the layout, finds the feed and exception views, wires the swipe and retry listeners,
 * then starts the first-page request. The fields swipeLayout, cursor and noMoreData are shared
 * with the listener and callback classes. The swipe listeners set swipeLayout, and the callbacks
 * set cursor and noMoreData and finish the spinner.
 */
package com.cynotro.pingo.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.request.topic.SelectionBottleTopicRequest;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.homepage.ui.HomepageLayout;

public class HomepageFragment2 extends BaseFragment {

    /**
     * Holds the container of the most recent refresh or load. A refresh and a load-more share this
     * one field, so whichever callback answers reads the latest value.
     */
    protected JDSwipeLayout swipeLayout;             // 当前刷新的容器

    /**
     * Holds the sortValue of the last successful page, which loadNextPage sends as baseSortValue.
     */
    protected String cursor;                         // 瓶子分页游标
    protected boolean noMoreData;                    // 瓶子已无更多数据

    HomepageLayout homepageLayout;
    JDExceptionLayout exceptionLayout;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and no parent, so the root view gets no layout
        // params from container.
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_selection_topic, null);
        initViews();
        bindListeners();
        loadFirstPage();
        // The listener registered here is removed in onDestroy.
        homepageLayout.registerDataListener();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homepageLayout != null) {
            homepageLayout.notifyDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (homepageLayout != null) {
            homepageLayout.unregisterDataListener();
        }
        super.onDestroy();
    }

    private void initViews() {
        homepageLayout = (HomepageLayout) rootView.findViewById(R.id.selection_layout);
        exceptionLayout = (JDExceptionLayout) rootView.findViewById(R.id.selection_jdexception);
    }

    private void bindListeners() {
        // The header's refresh reloads the first page and the footer's load fetches the next one.
        // Both listeners store the swipe container so the callbacks can end its spinner.
        homepageLayout.setRefreshListener(new FirstPageSwipeListener(this));
        homepageLayout.setLoadListener(new LoadMoreSwipeListener(this));
        exceptionLayout.setExceptionClickListener(new ExceptionRetryClickListener(this));
    }

    final void loadFirstPage() {
        // The Refresh state is shown only when nothing is displayed, so existing topics stay
        // visible during a reload.
        if (homepageLayout != null && homepageLayout.isEmpty()) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Refresh);
        }

        SelectionBottleTopicRequest.SelectionBottleTopicParams params = new SelectionBottleTopicRequest.SelectionBottleTopicParams();
        // The first page always starts from base sort value "0", the same value loadNextPage falls
        // back to when no cursor is stored. 50 topics are requested per page.
        params.baseSortValue = "0";
        params.order = 1;
        params.requestCnt = 50;

        SelectionBottleTopicRequest request = new SelectionBottleTopicRequest();
        request.sendRequest(params, new FirstPageCallback(this));

    }

    final void loadNextPage() {
        JDSwipeLayout container = swipeLayout;

        // When logged out or at the end, no request is sent, but the footer is still finished so
        // its spinner does not stay active.
        if (!AccountManager.getInstance().isLogin() || noMoreData) {
            if (container != null) {
                container.finishFooterRefresh();
            }
        } else {
            SelectionBottleTopicRequest.SelectionBottleTopicParams params = new SelectionBottleTopicRequest.SelectionBottleTopicParams();

            // With no stored cursor, the next-page request uses the same parameters as the first
            // page.
            if (TextUtils.isEmpty(cursor)) {
                cursor = "0";
            }

            params.baseSortValue = cursor;
            params.order = 1;
            params.requestCnt = 50;

            SelectionBottleTopicRequest request = new SelectionBottleTopicRequest();
            request.sendRequest(params, new LoadMoreCallback(this));
        }
    }

    /**
     * Only scrolls the feed to the top and does not reload data.
     */
    public void refresh() {
        if (homepageLayout != null) {
            homepageLayout.scrollToTop();
        }
    }
}
