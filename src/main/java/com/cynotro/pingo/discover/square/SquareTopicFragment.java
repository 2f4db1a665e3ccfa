/*
 * Two-column pull-to-refresh waterfall of square topics for one SquareTopicType, paged from the
 * server. Header and footer listeners call loadTopics, which sends one SquareTopicRequest at a
 * time, guarded by the idle flag. TopicLoadCallback routes the answer to onLoadSuccess or
 * onLoadFailure, which reset idle, fill the adapter and show the empty or error view. The optional
 * FragmentCallback hears ACTION_REFRESH when a request starts and ACTION_LOAD_MORE when it ends.
 * The topic type must be set through setTopicType or restored from saved state before the view is
 * created, because the first load runs in onCreateView.
 */
package com.cynotro.pingo.discover.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.common.view.waterfull.JDWaterFallView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.api.square.SquareTopicRequest;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.frame.FragmentCallback;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

public class SquareTopicFragment extends BaseFragment {
    public static final int ACTION_REFRESH = 1;
    public static final int ACTION_LOAD_MORE = 2;

    private static final int PAGE_SIZE = 20;
    private SquareTopicType topicType;

    private View contentView;
    JDWaterFallView waterFallView;

    private JDExceptionLayout exceptionLayout;

    private FragmentCallback callback;
    TopicListAdapter adapter;
    private Gender sexFilter = Gender.All;
    /**
     * Paging cursor: the sortValue of the last response, sent as baseSortValue when loading more;
     * a refresh sends "0" instead.
     */
    private String lastId = "0";
    /**
     * True when no request is in flight; loadTopics ignores calls while it is false, and both
     * result handlers set it back to true.
     */
    private boolean idle = true;

    private UserChangeNotifier.UserChangeListener topicChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_waterfall_topic, null);
        waterFallView = (JDWaterFallView) contentView.findViewById(R.id.water_fall_view);
        exceptionLayout = (JDExceptionLayout) contentView.findViewById(R.id.exception_view);

        //下拉刷新、上拉加载
        waterFallView.setRefreshMode(PullToRefreshView.RefreshMode.BOTH);

        //两列瀑布流
        waterFallView.setColumnCount(2);
        waterFallView.setSpacing(ResourceUtils.getDimen(R.dimen.com_space_unit_half));

        //下拉刷新、上拉加载监听
        waterFallView.setHeaderRefreshListener(new WaterFallRefreshListener(this));
        waterFallView.setRefreshListener(new WaterFallLoadMoreListener(this));

        //图片滚动监听
        waterFallView.setOnScrollListener(ImageLoader.getInstance().getPauseOnScrollListener((AbsListView.OnScrollListener) null));

        //适配器
        adapter = new TopicListAdapter(getActivity(), topicType);
        waterFallView.setAdapter(adapter);

        //异常
        exceptionLayout.setExceptionClickListener(new ExceptionRetryListener(this));

        //话题变更
        topicChangeListener = new TopicChangeListener(this);
        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        UserChangeNotifier.getInstance().addListener(topicChangeListener);

        // The first load, with the filter set before the view existed.
        refreshWaterFall();
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The type is stored under the enum's simple class name as its constant name; an empty
            // or missing value leaves topicType as set by setTopicType.
            String topicTypeText = savedInstanceState.getString(SquareTopicType.class.getSimpleName(), "");
            if (!topicTypeText.equals("")) {
                topicType = SquareTopicType.valueOf(topicTypeText);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (topicType != null && outState != null) {
            outState.putString(SquareTopicType.class.getSimpleName(), topicType.name());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        callback = null;
        UserChangeNotifier.getInstance().removeListener(topicChangeListener);
        super.onDestroyView();
    }

    public void setTopicType(SquareTopicType type) {
        topicType = type;
    }

    /**
     * Stores the filter and reloads only if the view exists and no request is running; otherwise
     * the next request picks up the new value, such as the first load in onCreateView.
     */
    public void setSexFilter(Gender gender) {
        sexFilter = gender;
        if (waterFallView != null && idle) {
            refreshWaterFall();
        }
    }

    public Gender getSexFilter() {
        return sexFilter;
    }

    public void refreshWaterFall() {
        waterFallView.startRefresh();
    }

    public void finishRefresh(boolean removeFilter) {
        if (waterFallView != null) {
            waterFallView.scrollToTop(false);
        }
    }

    /**
     * Starts one page request: a refresh asks from cursor "0", a load more from lastId. It hides a
     * visible exception view and notifies the callback with ACTION_REFRESH before sending.
     */
    final void loadTopics(boolean refresh) {
        if (idle) {
            if (exceptionLayout.getVisibility() == View.VISIBLE) {
                exceptionLayout.setVisibility(View.GONE);
            }

            idle = false;

            if (callback != null) {
                callback.onFragmentResult(this, ACTION_REFRESH, null);
            }

            SquareTopicRequest.SquareTopicParams params = new SquareTopicRequest.SquareTopicParams();

            if (refresh) {
                params.baseSortValue = "0";
            } else {
                params.baseSortValue = lastId;
            }

            if (topicType == SquareTopicType.NEAR) {
                params.locInfo = LocationInfo.currentLocation();
            }
            params.requestCnt = PAGE_SIZE;
            // Ordinals go over the wire, so reordering SquareTopicType or Gender changes the
            // values the server receives.
            params.type = topicType.ordinal();
            params.sex = sexFilter.ordinal();

            SquareTopicRequest request = new SquareTopicRequest();
            request.sendRequest(params, new TopicLoadCallback(this, refresh));
        }
    }

    final void onLoadSuccess(boolean refresh, BaseResponse<SquareTopicRequest.SquareTopicResponse> response) {
        idle = true;
        // An isEnd of 1 marks the list as having no more data; any other value clears that mark.
        waterFallView.setNoMoreData(response.data.isEnd == 1);
        // The response's sortValue becomes the cursor for the next load more.
        lastId = response.data.sortValue;

        // A refresh replaces the list, so old items are cleared before the new page is added, and
        // the pull modes are reset to both directions.
        if (refresh) {
            adapter.clearItems();
            waterFallView.onRefreshComplete();
            waterFallView.setRefreshMode(PullToRefreshView.RefreshMode.BOTH);
        } else {
            waterFallView.onLoadMoreFinished(true);
        }
        adapter.addItems(response.data.topics);

        // The scroll comes after the items are added, so the view starts at the first new item.
        if (refresh) {
            waterFallView.scrollToTop(false);
        }

        if (adapter.getCount() == 0) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
        }

        if (callback != null) {
            callback.onFragmentResult(this, ACTION_LOAD_MORE, null);
        }
    }

    /**
     * The response is null when the request failed in transport; in that case no error report is
     * made.
     */
    final void onLoadFailure(boolean refresh, BaseResponse<SquareTopicRequest.SquareTopicResponse> response) {
        idle = true;
        if (refresh) {
            waterFallView.onRefreshComplete();
        } else {
            waterFallView.onLoadMoreFinished(false);
        }

        // A failure with no items shows the error view, whose tap retries; when items are already
        // shown, a toast is used and the items stay visible.
        if (adapter.getCount() == 0) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
        } else {
            ToastUtils.show(R.string.com_load_fail);
        }

        if (callback != null) {
            callback.onFragmentResult(this, ACTION_LOAD_MORE, null);
        }

        if (response != null) {
            ApiErrorReporter.report(response.resultCode, response.sessionStatus);
        }
    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }
}
