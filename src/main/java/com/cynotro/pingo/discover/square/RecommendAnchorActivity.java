/*
 * A screen that lists recommended anchors in a pull-to-refresh list, with refresh from the top and
 * load-more at the bottom. onCreate builds the views, starts a refresh at once, and wires the
 * title bar's back action and the error layout's retry action. loadData sends one page request per
 * call. onDataLoaded stops whichever indicator is running and shows the empty state when the list
 * is empty and no more pages remain.
 */
package com.cynotro.pingo.discover.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.protocol.recommend.RecommendApi;

public class RecommendAnchorActivity extends BaseActivity {

    private static final String TAG = "LiveUserRecommendActivity";

    private TitleBarMain titleBar;

    JDPullToRefreshListView listView;
    JDExceptionLayout exceptionLayout;

    RecommendAdapter adapter;

    boolean isLoading;

    /**
     * Sent as the cursor when a further page is loaded; a refresh always sends "0" instead.
     */
    String cursor = "0";
    /**
     * Sent as count with every request; type is always 0.
     */
    private int pageSize = 20;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RecommendAnchorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.activity_famous_user);
        titleBar = (TitleBarMain) findViewById(R.id.famous_user_title);
        listView = (JDPullToRefreshListView) findViewById(R.id.famous_user_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.famous_user_exception_layout);

        titleBar.setTitleRes(R.string.anchor_recommend);

        listView.getListView().setHeaderDividersEnabled(false);
        listView.getListView().setFooterDividersEnabled(false);
        listView.getListView().setDivider(ResourceUtils.getDrawable(R.color.com_bg1));
        listView.getListView().setDividerHeight(2);
        // Installs the scroll listener supplied by the image loader, with null given as the
        // listener to pass events on to.
        listView.getListView().setOnScrollListener(ImageLoader.getInstance().getPauseOnScrollListener((AbsListView.OnScrollListener) null));
        listView.getListView().setSelector(ResourceUtils.getDrawable(R.drawable.com_item_trans_bg_selector));
        // BOTH enables the header refresh and bottom load-more listeners set below.
        listView.setRefreshMode(PullToRefreshView.RefreshMode.BOTH);
        listView.setHeaderRefreshListener(new RefreshListener(this));
        listView.setRefreshListener(new LoadMoreListener(this));
        listView.startRefresh();

        // The adapter is attached after the refresh has started; onDataLoaded reads its count to
        // decide on the empty state.
        adapter = new RecommendAdapter();
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        titleBar.setOnLeftClickListener(new TitleBarListener(this));
        exceptionLayout.setOnRetryListener(new ExceptionLayoutListener(this));
    }

    /**
     * isRefresh chooses the cursor and is handed to the callback, so the response is matched to
     * the right indicator.
     */
    private void loadData(boolean isRefresh) {
        RecommendApi.RecommendRequest request = new RecommendApi.RecommendRequest();
        if (isRefresh) {
            request.cursor = "0";
        } else {
            request.cursor = cursor;
        }
        request.count = pageSize;
        request.type = 0;

        RecommendApi api = new RecommendApi();
        api.send(request, new RecommendResponseCallback(this, isRefresh));
    }

    /**
     * Example: a refresh that returns no items with hasMore false stops the header spinner, then
     * shows Empty_Black. The isLoading checks skip completion when no indicator is active.
     */
    final void onDataLoaded(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            if (listView.isLoading())
                listView.onRefreshComplete();
        } else {
            if (listView.isLoading())
                listView.onLoadMoreComplete(hasMore);
        }
        if (!hasMore && adapter.getCount() == 0) {
            exceptionLayout.showException(JDExceptionLayout.ExceptionState.Empty_Black);
        }
    }

    final void finishPage() {
        finish();
    }

    /**
     * Back goes through finishPage and closes the screen directly, without calling super.
     */
    @Override
    public void onBackPressed()
    {
        finishPage();
    }

}
