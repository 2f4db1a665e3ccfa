/*
 * Favorites topic list page shown inside HomepageFragment. loadTopics requests the first page and
 * loadMoreTopics the next one, using the cursor saved by the callbacks. FavoTopicDataCallback and
 * FavoTopicMoreDataCallback update the list, and they write hasMore and lastCursor back into this
 * fragment. The swipe listeners store the active JDSwipeLayout before each load, so showResult and
 * showError can end the matching header or footer indicator. onResume chooses between a full
 * follow guide, a smaller follow-tips view and neither. The choice depends on friend-cache and
 * first-run flags.
 */
package com.cynotro.pingo.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.cache.flags.FirstRunPrefs;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.homepage.ui.FollowLayout;
import com.cynotro.pingo.homepage.ui.FollowTipsView;
import com.cynotro.pingo.homepage.ui.HomepageLayout;
import com.cynotro.pingo.homepage.ui.TopicStateTipsLayout;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.request.topic.OnlineBottleTopicRequest;

public class FavoTopicFragment extends BaseFragment {

    // 数据显示
    HomepageLayout topicLayout;
    /**
     * Serves as the loading, empty and error view. loadTopics sets it to Refresh, showResult to
     * Empty_White and showError to Error_White, in each case only while the list is empty.
     */
    JDExceptionLayout exceptionLayout;
    /**
     * Assigned by HomepageSwipeLayoutListener or HomepageSwipeChangeListener just before a load.
     * It stays null for the load started in onCreateView, so the finish calls are skipped then.
     */
    protected JDSwipeLayout swipeLayout;
    protected boolean hasMore;
    /**
     * The sortValue of the last successful response; loadMoreTopics sends it as baseSortValue.
     */
    protected String lastCursor;

    // 底部提示
    private FollowLayout followLayout;
    private FollowTipsView followTipsView;

    // 状态提示
    TopicStateTipsLayout stateTipsLayout;

    // set by markPendingRefresh(); checked on every resume
    private boolean pendingRefresh;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_favo_topic, null);

        // Views must be bound before loadInitialData, because loadTopics and the callbacks read
        // topicLayout and exceptionLayout.
        bindViews();

        loadInitialData();

        bindListeners();

        // Paired with unregisterDataListener and removeListener in onDestroy.
        topicLayout.registerDataListener();
        MessageNotifier.getInstance().addListener(eventListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean hasNoFriend = FriendCache.isFriendListEmpty();
        boolean isFirstRun = FirstRunPrefs.isFirstEnter();
        boolean hasClicked = FirstRunPrefs.isClickFollow();
        // The full guide appears only when all three hold: first entry, follow not yet clicked,
        // and an empty friend list. Otherwise the tips view appears only when the friend list is
        // empty and the tips have not been clicked.
        if (isFirstRun && !hasClicked && hasNoFriend) {
            // 展示加好友引导页面
            followLayout.setVisibility(View.VISIBLE);
        } else {
            followLayout.setVisibility(View.GONE);

            if (hasNoFriend && !FirstRunPrefs.isClickFollowTips()) {
                followTipsView.setVisibility(View.VISIBLE);
            } else {
                followTipsView.setVisibility(View.GONE);
            }
        }

        // Called after isFirstEnter has been read, so this resume's decision uses the value from
        // before the call.
        FirstRunPrefs.markFirstEnter();

        if (topicLayout != null) {
            topicLayout.notifyDataChanged();
        }

        // check pending refresh flag
        if (pendingRefresh) {
            // Because onResume has just set the views, this swaps the guide for the tips view only
            // when the guide was chosen above.
            refreshFollowTips();
        }
    }

    private void refreshFollowTips() {
        // check status of follow-tips
        if (followLayout.getVisibility() == View.VISIBLE) {
            // hide the first-time guide
            followLayout.setVisibility(View.GONE);
            followTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        topicLayout.unregisterDataListener();
        MessageNotifier.getInstance().removeListener(eventListener);
        super.onDestroy();
    }

    private void bindViews() {
        topicLayout = (HomepageLayout) rootView.findViewById(R.id.favo_layout);
        exceptionLayout = (JDExceptionLayout) rootView.findViewById(R.id.favo_jdexception);

        followLayout = (FollowLayout) rootView.findViewById(R.id.follow_layout);
        followTipsView = (FollowTipsView) rootView.findViewById(R.id.follow_tips_view);

        stateTipsLayout = (TopicStateTipsLayout) rootView.findViewById(R.id.topic_state_tips_layout);
    }

    private void bindListeners() {
        topicLayout.setRefreshListener(new HomepageSwipeLayoutListener(this));
        topicLayout.setLoadListener(new HomepageSwipeChangeListener(this));
        exceptionLayout.setExceptionClickListener(new FavoExceptionRetryListener(this));
    }

    private void loadInitialData() {
        loadTopics();
    }

    final void loadTopics() {
        // Without a login no request is sent; only a running pull-to-refresh indicator is ended.
        if (!AccountManager.getInstance().isLogin()) {
            // not logged in: only end the header refresh
            if (this.swipeLayout != null) {
                swipeLayout.finishHeaderRefresh();
            }

            return;
        }

        // The loading view covers the list only when it is empty. With items present the list
        // stays visible and only the swipe header shows progress.
        if (topicLayout != null && topicLayout.isEmpty()) {
            // show loading view
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Refresh);
        }

        OnlineBottleTopicRequest.OnlineBottleTopicParams params = new OnlineBottleTopicRequest.OnlineBottleTopicParams();

        // The first page always starts from the base value "0"; later pages continue from
        // lastCursor.
        params.baseSortValue = "0";
        params.order = 1;
        params.requestCnt = 50;
        params.listType = 1;

        final OnlineBottleTopicRequest request = new OnlineBottleTopicRequest();
        // FavoTopicDataCallback replaces the list and reports through showResult(true) or
        // showError(true).
        request.sendRequest(params, new FavoTopicDataCallback(this));
    }

    final void loadMoreTopics() {
        final JDSwipeLayout swipeLayout = this.swipeLayout;

        if (!AccountManager.getInstance().isLogin()
                || hasMore) {

            if (swipeLayout != null) {
                swipeLayout.finishFooterRefresh();
            }
            return;
        }

        OnlineBottleTopicRequest.OnlineBottleTopicParams params = new OnlineBottleTopicRequest.OnlineBottleTopicParams();

        params.baseSortValue = lastCursor;
        params.order = 1;
        params.requestCnt = 50;
        params.listType = 1;

        OnlineBottleTopicRequest request = new OnlineBottleTopicRequest();
        // FavoTopicMoreDataCallback appends to the list and reports through showResult(false) or
        // showError(false).
        request.sendRequest(params, new FavoTopicMoreDataCallback(this));
    }

    /**
     * autoRefresh is true for a first-page response and false for a later page; it picks the
     * indicator to end and whether the favorites notify state is reset.
     */
    void showResult(boolean autoRefresh) {
        // 设置 EmptyView
        if (topicLayout.isEmpty()) {
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_White);
            exceptionLayout.setVisibility(View.VISIBLE);
        } else {
            exceptionLayout.setVisibility(View.GONE);
        }

        // 成功获取列表，结束滚动加载
        if (swipeLayout != null) {
            if (autoRefresh) {
                swipeLayout.finishHeaderRefresh();
            } else {
                swipeLayout.finishFooterRefresh();
            }
        }

        if (autoRefresh) {
            // 成功获取列表，取消 Tab 栏的小红点（如果有）
            NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_HOME_FAVO, NotifyManager.NotifyState.NONE);
        }
    }

    /**
     * Same view handling as showResult, but the notify state is left unchanged.
     */
    final void showError(boolean autoRefresh) {
        // 设置 ErrorView
        if (topicLayout.isEmpty()) {
            exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_White);
            exceptionLayout.setVisibility(View.VISIBLE);
        } else {
            exceptionLayout.setVisibility(View.GONE);
        }

        // 获取列表失败，结束滚动加载
        if (swipeLayout != null) {
            if (autoRefresh) {
                swipeLayout.finishHeaderRefresh();
            } else {
                swipeLayout.finishFooterRefresh();
            }
        }
    }

    /*
     * 列表滚动到顶部
     */
    public void finishTopicLoad(){
        if (topicLayout != null) {
            topicLayout.scrollToTop();
        }
    }

    /*
     * 在主页显示插入后的纸条
     */
    public void showSentTopic(TopicInfo topicInfo) {
        Logger.log("tag", "smoothToSendTopic" + (topicInfo == null));

        // topicLayout stays null until this fragment's view is created, which happens only after
        // HomepageFragment adds it. Until then the topic is not shown.
        if (topicInfo != null && topicLayout != null) {
            topicLayout.addItem(topicInfo);
            topicLayout.scrollToTop();

            if (exceptionLayout.getVisibility() == View.VISIBLE) {
                exceptionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the fragment so that the same instance is added in onCreateView and removed in
     * onDestroy.
     */
    MessageNotifier.MessageListener eventListener = new FavoTopicEventListener(this);

    /**
     * Called by HomepageFragment.showSentTopic; onResume reads the flag.
     */
    public void markPendingRefresh() {
        pendingRefresh = true;
    }


}
