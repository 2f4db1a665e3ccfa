/*
 * Shows one paged hot-user ranking in a pull-to-refresh list. loadData builds a HotUserRequest
 * from the rank type, the gender filter and the cursor. HotUserListCallback then returns to
 * onLoadResult, which clears or appends rows, keeps the next cursor, shows the empty or error
 * layout and re-enables loading. canLoad allows only one request at a time, and
 * EVENT_LOADING_START and EVENT_LOADING_END bracket each request for the registered
 * FragmentCallback. setRankType must be called before the view is created, and the rank type
 * survives through the saved instance state.
 */
package com.cynotro.pingo.discover.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.api.square.HotUserRequest;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.frame.FragmentCallback;
import com.cynotro.pingo.model.TopicPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门用户列表页
 */
public class HotUserFragment extends BaseFragment {

    /**
     * Each request sends START once when it begins and END once when its result is handled, so a
     * listener can count the pages that are still loading.
     */
    public static final int EVENT_LOADING_START = 1;
    public static final int EVENT_LOADING_END = 2;

    /**
     * Number of rows asked for per request. Rows are filtered afterwards, so a page can show
     * fewer.
     */
    private static final int PAGE_SIZE = 50;


    JDPullToRefreshListView listView;                // 热门用户列表
    private HotUserAdapter adapter;                     // 热门用户adapter
    private JDExceptionLayout exceptionLayout;

    private HotUserRankType rankType;           // 当前列表类型

    private FragmentCallback callback;                  // 回调
    /**
     * Sort value from the last successful response, sent to fetch the next page. A refresh sends
     * "0" instead.
     */
    private String lastCursor = "0";                    // 当前数据偏移量
    /**
     * False from the start of loadData until the end of onLoadResult, so load calls made during a
     * request are dropped.
     */
    private boolean canLoad = true;                     // 可以加载数据
    /**
     * Its ordinal is sent as the sex parameter.
     */
    private Gender sexFilter = Gender.All;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hot_user, null);
        listView = (JDPullToRefreshListView) rootView.findViewById(R.id.list);
        exceptionLayout = (JDExceptionLayout) rootView.findViewById(R.id.exception_view);

        listView.setRefreshMode(PullToRefreshView.RefreshMode.FOOTER);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setHeaderDividersEnabled(true);
        listView.getListView().setFooterDividersEnabled(true);
        listView.getListView().setBackgroundResource(R.color.com_bg1);
        listView.getListView().setOnScrollListener(ImageLoader.getInstance().getPauseOnScrollListener((AbsListView.OnScrollListener) null));
        // The footer listener appends the next page, and the header listener reloads from the
        // first page.
        listView.setRefreshListener(new HotUserRefreshListener(this));
        listView.setHeaderRefreshListener(new HotUserLoadMoreListener(this));

        // Reads rankType here, so it must already have been set or restored.
        adapter = new HotUserAdapter(getActivity(), rankType);
        listView.setAdapter(adapter);

        exceptionLayout.setExceptionClickListener(new HotUserRetryListener(this));

        // The first load, with the filter set before the view existed.
        loadData(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Takes the adapter off the event bus, which otherwise keeps a reference to it after the
        // view is gone.
        if (this.adapter != null) {
            this.adapter.unregister();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        callback = null;
        super.onDestroy();
    }

    // 设置Fragment数据类型
    public void setRankType(HotUserRankType type) {
        rankType = type;
    }

    public HotUserRankType getRankType() {
        return rankType;
    }

    /**
     * Returns early when the value is unchanged. Otherwise it stores the filter, and starts a list
     * refresh only if the view exists and no request is running. While a request runs, the new
     * filter applies to the next load.
     */
    public void setSexFilter(Gender sex) {
        if (this.sexFilter == sex) {
            return;
        }
        this.sexFilter = sex;
        if (listView != null && canLoad) {
            listView.startRefresh();
        }
    }

    public Gender getSexFilter() {
        return this.sexFilter;
    }

    public ListView getListView() {
        return listView.getListView();
    }

    final void loadData(boolean refresh) {
        if (canLoad) {
            canLoad = false;

            if (exceptionLayout.getVisibility() == View.VISIBLE) {
                exceptionLayout.setVisibility(View.GONE);
            }

            if (this.callback != null) {
                this.callback.onFragmentResult(this, EVENT_LOADING_START, null);
            }

            HotUserRequest.HotUserParams params = new HotUserRequest.HotUserParams();
            // A refresh restarts from "0", and the next page continues from lastCursor.
            params.baseSortValue = refresh ? "0" : lastCursor;
            params.requestCnt = PAGE_SIZE;
            // Sent by ordinal, so reordering the Gender constants changes the value the request
            // carries.
            params.sex = sexFilter.ordinal();
            // TOP sends 0. WEEK, any other constant and null all send 1.
            params.type = (rankType != HotUserRankType.TOP) ? 1 : 0;

            (new HotUserRequest()).sendRequest(params, new HotUserListCallback(this, refresh));
            EventReporter.reportSquareHotUserBrowse(params.type, params.sex);
        }
    }

    final void onLoadResult(boolean refresh, boolean isSuccess, BaseRequest.BaseResponse<HotUserRequest.HotUserResponse> response) {
        if (refresh) {
            // A refresh empties the list even when it fails, so a failed refresh leaves no rows
            // and shows the error layout below.
            listView.onRefreshComplete();
            adapter.clearItems();
        } else {
            listView.onLoadMoreComplete(isSuccess);
        }

        if (isSuccess) {
            // The response is non-null here, because HotUserListCallback passes it only together
            // with isSuccess true.
            lastCursor = response.data.sortValue;
            // 过滤没有三张图片的Topic
            List<TopicPage> filterTopics = new ArrayList<>();
            for (TopicPage topicPage : response.data.hotUsers) {
                // Item views open topics 0 to 2 by index, so an owner with fewer than three topics
                // would make those clicks throw.
                if (topicPage.topics != null && topicPage.topics.size() >= 3) {
                    filterTopics.add(topicPage);
                }
            }

            // Shown only when this page adds nothing and no rows are already listed. For example,
            // a next page filtered down to zero rows keeps the existing rows and shows no empty
            // layout.
            if (filterTopics.isEmpty() && adapter.getCount() == 0) {
                exceptionLayout.setVisibility(View.VISIBLE);
                exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
            }
            adapter.addItems(filterTopics);

            if (refresh) {
                listView.setAdapter(adapter);
            }

            // An isEnd of 1 stops further footer loads.
            listView.setNoMoreData(response.data.isEnd == 1);
        } else {
            if (adapter.getCount() == 0) {
                exceptionLayout.setVisibility(View.VISIBLE);
                exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
            }
        }

        if (this.callback != null) {
            this.callback.onFragmentResult(this, EVENT_LOADING_END, null);
        }

        if (response != null) {
            ApiErrorReporter.report(response.resultCode, response.sessionStatus);
        }
        // Set last, after every outcome, so the next load can start.
        canLoad = true;
    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing before the view exists or while the list is empty.
     */
    public void scrollToTop(boolean animation) {
        if (listView == null || adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (animation) {
            listView.getListView().smoothScrollToPosition(-1);
        } else {
            listView.getListView().setSelection(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the rank type that onSaveInstanceState stored under the enum's simple class
        // name.
        if (savedInstanceState != null) {
            String typeName = savedInstanceState.getString(HotUserRankType.class.getSimpleName(), "");
            if (typeName != "") {
                rankType = HotUserRankType.valueOf(typeName);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (rankType != null && outState != null) {
            outState.putString(HotUserRankType.class.getSimpleName(), rankType.name());
        }

        super.onSaveInstanceState(outState);
    }

}
