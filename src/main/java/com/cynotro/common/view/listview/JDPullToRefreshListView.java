package com.cynotro.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cynotro.common.view.JDLoadingView;

/**
 * A ListView under a pull-to-refresh header, with a JDLoadingView as its footer while more pages
 * can be loaded (RefreshMode FOOTER or BOTH).
 */
public class JDPullToRefreshListView extends PullToRefreshView {

    private ListView listView;
    JDLoadingView loadingView;
    private boolean noMoreData;
    private boolean loadingMore;

    public JDPullToRefreshListView(Context context) {
        super(context);
        initViews();
    }

    public JDPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        listView = new ListView(getContext());
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new JDLoadingView(getContext());
        loadingView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        loadingView.setLoadingListener(new ListLoadingListener(this));
        listView.addFooterView(loadingView, null, false);
        updateFooter();
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setRefreshMode(RefreshMode refreshMode) {
        super.setRefreshMode(refreshMode);
        updateFooter();
    }

    /**
     * Loading more is asked for by a pull-up at the end of the list, or by a tap on the failed
     * footer; only one load runs at a time and none once there is no more data.
     */
    @Override
    public void onPullUp() {
        loadingMore = true;
        loadingView.showLoading();
    }

    @Override
    protected boolean canPullUp() {
        return !loadingMore && !noMoreData;
    }

    final void loadMore() {
        RefreshListener listener = getRefreshListener();
        if (canPullUp() && listener != null) {
            onPullUp();
            listener.onFooterRefresh(this);
        }
    }

    /**
     * A refresh or a load of more rows is running.
     */
    public boolean isLoading() {
        return isRefreshing() || loadingMore;
    }

    public void onLoadMoreComplete(boolean success) {
        loadingMore = false;
        if (success) {
            updateFooter();
        } else {
            loadingView.showFailed();
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
    }

    private void updateFooter() {
        RefreshMode mode = getRefreshMode();
        boolean footer = mode == RefreshMode.FOOTER || mode == RefreshMode.BOTH;
        loadingView.setVisibility(footer ? VISIBLE : GONE);
        if (noMoreData) {
            loadingView.showNoMore();
        } else {
            loadingView.showLoading();
        }
    }
}
