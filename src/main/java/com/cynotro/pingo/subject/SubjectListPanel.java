/*
 * Drives one two-column waterfall list of topics. Pull-down refresh and pull-up load both call
 * loadSubjects, which pages with the sortValue of the previous reply. ListLoadCallback hands each
 * reply to handleLoadSuccess or handleLoadFailure, which end the matching indicator, replace or
 * extend the topics, and show the empty or error layout when nothing is listed. ListTouchListener
 * and ListScrollListener share the dragging, released and scrollIdle flags to tell a PullListener
 * about pulls.
 */
package com.cynotro.pingo.subject;

import android.app.Activity;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.common.view.waterfull.JDWaterFallView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.subject2.SubjectTopicRequest;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectListPanel implements PullToRefreshView.RefreshListener, PullToRefreshView.HeaderRefreshListener {

    private Activity activity;
    private View rootView;
    private SubjectTopicAdapter adapter;

    /**
     * 布局文件
     */
    JDWaterFallView waterFallView;
    JDExceptionLayout exceptionLayout;
    private StaggeredGridView gridView;
    /**
     * The panel's own list of shown topics; the adapter is handed this same list after each
     * change.
     */
    private List<TopicInfo> subjects = new ArrayList<>();
    /**
     * True from sending a request until either handler runs; setCurrent reads it to avoid starting
     * a second first load.
     */
    private boolean loading; // 是否正在加载

    private int subjectType;
    private String categoryId;
    /**
     * Cursor for load-more: "0" before any reply, then the sortValue of the last successful reply
     * that carried topics.
     */
    private String lastTime = "0";

    private boolean noMore = true;

    public SubjectListPanel(Activity activity, View rootView, int type, String categoryId) {
        this.activity = activity;
        this.rootView = rootView;
        this.subjectType = type;
        this.categoryId = categoryId;
    }

    public void initView() {
        waterFallView = (JDWaterFallView) rootView.findViewById(R.id.topics_pullRefreshView);
        exceptionLayout = (JDExceptionLayout) rootView.findViewById(R.id.exception_view);

        // BOTH enables header refresh and footer load, which reach onHeaderRefresh and
        // onFooterRefresh below.
        waterFallView.setRefreshMode(PullToRefreshView.RefreshMode.BOTH);
        waterFallView.setHeaderRefreshListener((PullToRefreshView.HeaderRefreshListener) this);
        waterFallView.setRefreshListener((PullToRefreshView.RefreshListener) this);
        waterFallView.setLastUpdated(TimeUtils.getCurrentTime());
        waterFallView.setSpacing(ResourceUtils.getDimensionPixelSize(R.dimen.com_space_unit_half));
        waterFallView.setColumnCount(2);
        gridView = waterFallView.getGridView();
        adapter = new SubjectTopicAdapter(activity);
        waterFallView.setAdapter(adapter);

        exceptionLayout.setExceptionClickListener(new ErrorRetryListener(SubjectListPanel.this));

        gridView.setOnTouchListener(new ListTouchListener(SubjectListPanel.this));
        gridView.setOnScrollListener(ImageLoader.getInstance().getPauseOnScrollListener(new ListScrollListener(SubjectListPanel.this)));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView refreshView) {
        // 下拉刷新
        loadSubjects(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView refreshView) {
        // 上拉加载
        loadSubjects(true);
    }

    /**
     * Scrolls the grid back to the top; PageIndicatorListener calls this when the current tab is
     * tapped again.
     */
    public void finishRefresh() {
        waterFallView.scrollToTop(false);
    }

    /**
     *
     * @param loadMore      是否是上拉加载，如果是下拉刷新的话，直接请求最新的数据，
     */
    private void loadSubjects(boolean loadMore) {
        // A new load hides any empty or error layout; the handlers show it again if the list is
        // still empty.
        if (exceptionLayout.getVisibility() == View.VISIBLE) {
            exceptionLayout.setVisibility(View.GONE);
        }

        loading = true;

        SubjectTopicRequest request = new SubjectTopicRequest();
        SubjectTopicRequest.SubjectTopicParams params = new SubjectTopicRequest.SubjectTopicParams();
        params.listType = subjectType;
        params.subjectId = categoryId;

        // A refresh always starts from base sort value "0", while a load-more continues from the
        // stored cursor.
        if (!loadMore) {
            params.baseSortValue = "0";
        } else {
            params.baseSortValue = lastTime;
        }

        request.sendRequest(params, new ListLoadCallback(SubjectListPanel.this, loadMore));
    }

    /**
     * Example: a refresh returning 10 topics clears the list and shows those 10. A later load-more
     * returning 10 more appends them for 20 and moves lastTime to the new sortValue. A null
     * topicInfoList leaves both the list and the cursor unchanged.
     */
    void handleLoadSuccess(boolean morePage, BaseResponse<SubjectTopicRequest.SubjectTopicResponse> response) {
        loading = false;
        // isEnd == 1 tells the view that there is no further page to pull up for.
        waterFallView.setNoMoreData(response.data.isEnd == 1);

        if (morePage) {
            waterFallView.onLoadMoreFinished(true);
        } else {
            waterFallView.onHeaderRefreshComplete(TimeUtils.getCurrentTime());
        }

        if (response.data.isEnd == 1) {
            noMore = false;
        } else {
            noMore = true;
        }

        List<TopicInfo> topics = response.data.topicInfoList;

        if (topics != null) {
            if (!morePage) {
                subjects.clear();
            }

            subjects.addAll(topics);
            adapter.setTopics(subjects);
            adapter.notifyDataSetChanged();

            lastTime = response.data.sortValue;
        }

        if (adapter.getCount() == 0) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
        }
    }

    /**
     *
     * @param morePage          是否是上拉加载
     */
    final void handleLoadFailure(boolean morePage, BaseResponse<SubjectTopicRequest.SubjectTopicResponse> response) {
        loading = false;

        if (morePage) {
            waterFallView.onLoadMoreFinished(false);
        } else {
            waterFallView.onHeaderRefreshComplete(TimeUtils.getCurrentTime());
        }

        // With nothing listed, the error layout appears, and tapping it retries through
        // ErrorRetryListener. With topics already shown, they stay and only a toast appears.
        if (adapter.getCount() == 0) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
        } else {
            // 提示加载失败
            ToastUtils.show(R.string.com_load_fail);
        }

        // response is null after a transport failure, so there is no result code to report.
        if (response != null) {
            ApiErrorReporter.report(response.resultCode, response.sessionStatus);
        }
    }

    public StaggeredGridView getGridView() {
        return gridView;
    }

    /**
     *
     * @param eventType         0：点赞数更新；1：该话题被删除了；2：评论数更新；3：点赞状态更新
     * @param topicInfo         话题信息
     */
    public void updateSubjectItem(int eventType, TopicInfo topicInfo) {
        for (TopicInfo sub : subjects) {
            if (sub.topicId.equals(topicInfo.topicId)) {
                switch (eventType) {
                    case 0:
                    case 3:
                        sub.praiseCount = topicInfo.praiseCount;
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // The break right after the switch stops the for-each loop, so iteration
                        // never resumes over the changed list.
                        subjects.remove(sub);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                        break;
                    case 2:
                        sub.commentCount = topicInfo.commentCount;
                        adapter.notifyDataSetChanged();
                        break;
                }

                break;
            }
        }
    }

    /**
     * onPullStart is called once per drag, and onLoadMore when a drag has ended and scrolling is
     * idle.
     */
    public interface PullListener {
        public void onLoadMore();
        public void onPullStart();
    }

    /**
     * ListTouchListener does nothing while this is null.
     */
    PullListener listener;
    boolean dragging;//是否在拖动（点击后移动）
    /**
     * Starts true, so ListScrollListener treats a scroll that settles before any drag as already
     * released.
     */
    boolean released = true;  // touch end
    boolean scrollIdle = true; // scroll idle
    public void setListener(PullListener listener) {
        this.listener = listener;
    }

    private boolean refreshEnabled = false;

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * The panel of the page shown; an empty one loads its first page when it becomes current.
     */
    public void setCurrent(boolean current) {
        setRefreshEnabled(current);
        // Only an empty panel with no request in flight starts a refresh, so returning to a loaded
        // tab keeps its content.
        if (current && subjects.isEmpty() && !loading) {
            waterFallView.startRefresh();
        }
    }

    private void updateEmptyState() {
        if (adapter.getCount() == 0) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
        } else {
            exceptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the new topic first, at index 0; updateEmptyState then hides the empty layout because
     * the list now has an item.
     */
    public void addSubject(TopicInfo topicInfo) {
        subjects.add(0, topicInfo);
        adapter.setTopics(subjects);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }
}
