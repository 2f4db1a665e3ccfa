/*
 * Drives a user's topic list in a ListView: it builds the adapter, pages topics from
 * UserTopicRequest, and swaps the list footer between loading, end, and retry states. Call start
 * before load, since start creates the adapter that load's callback and TopicChangeListener write
 * into. Each page request carries nextCursor. LoadTopicCallback then adds the topics, advances the
 * cursor, clears isLoading and may set isDataEnd, and BottleListListener reads these flags to
 * decide whether the next last-row bind triggers another page. Call stop to empty the adapter and
 * detach both listeners from the notifier and the adapter.
 */
package com.cynotro.pingo.profile.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.request.topic.UserTopicRequest;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

public class BottleListPresenter 
{
    static final String TAG = BottleListPresenter.class.getSimpleName();
    
    /**
     * Topics asked for per request when not limited.
     */
    private static final int PAGE_SIZE = 10;
    
    /**
     * Also used by showEndFooter to pick the end message for short lists.
     */
    private static final int MAX_NON_FRIEND_SHOW = 3;
    
    private UserChangeNotifier.UserChangeListener topicChangeListener;
    
    private ListView listView;
    
    // 用户信息
    UserInfo userInfo;
    
    private boolean isSelf;
    private boolean isFriendList;
    
    // 瓶子列表适配器
    BottleListAdapter adapter;
    
    // 底部loading footer
    private View footerView;
    
    // 回调
    BottleListCallback callback;
    private BottleListAdapter.BottleItemListener adapterListener;

    // 加载状态
    boolean isLoading = false;
    /**
     * Once true it is never reset here, so no further pages load for this presenter.
     */
    boolean isDataEnd = false;
    
    // 分页信息
    String nextCursor = "0";
    
    public BottleListPresenter(ListView listView, UserInfo userInfo, boolean isSelf, boolean isFriendList) {
        this.listView = listView;
        this.userInfo = userInfo;
        this.isSelf = isSelf;
        this.isFriendList = isFriendList;
    }
    
    public void setListener(BottleListCallback listener)
    {
        this.callback = listener;
    }
    
    public void start()
    {
        // The adapter must exist before the topic listener is bound, because change events write
        // straight into it.
        setupListView();
        bindTopicListener();
    }
    
    public void stop()
    {
        if (adapter != null) {
            // Clears without notifying the list.
            adapter.clear();
        }
        
        unbindTopicListener();
    }

    // --------------------------------------------------------------------------
    //
    //      视图
    //
    // --------------------------------------------------------------------------
    
    public interface BottleListCallback {
        public void onEmpty();
        
        public void onNoMoreData();
    }
    
    private void setupListView() 
    {
        adapterListener = new BottleListListener(this);
        
        // 设置适配器
        this.adapter = new BottleListAdapter(AppContext.getContext());
        adapter.setListener(adapterListener);
        adapter.setPraiseCount(userInfo.praiseCount);
        
        JDLoadingView jdLoadingView = new JDLoadingView(AppContext.getContext());
        // The footer is added before setAdapter; older Android releases only accept footers added
        // before the adapter is set.
        listView.addFooterView(jdLoadingView);
        footerView = jdLoadingView;
        listView.setAdapter(adapter);
    }

    // --------------------------------------------------------------------------
    //
    //      监听
    //
    // --------------------------------------------------------------------------
    
    private void bindTopicListener() 
    {
        this.topicChangeListener = new TopicChangeListener(this);
        UserChangeNotifier.getInstance().addListener(this.topicChangeListener);
    }
    
    private void unbindTopicListener() 
    {
    	// Unregisters the same instance bindTopicListener registered; nulling it afterwards makes
    	// a second unregister pass null.
    	UserChangeNotifier.getInstance().removeListener(topicChangeListener);
        this.topicChangeListener = null;
        
        if (adapter != null) {
            this.adapterListener = null;
            adapter.setListener(null);
        }
    }
    
    // --------------------------------------------------------------------------
    //
    //      加载数据
    //
    // --------------------------------------------------------------------------
    
    public void load() {
        
        if (userInfo == null) {
            // Without a user there is no target uid, so nothing is requested and the footer stays
            // as it is.
            Logger.log(TAG, "init failed! mUserInfo is null!");
        } else {
            loadNextPage();
        }
    }
    
    final void loadNextPage() 
    {
        Logger.log(TAG, "do loadNextPageBottle");
        
        UserTopicRequest.UserTopicParams params = new UserTopicRequest.UserTopicParams();
        params.targetUid = userInfo.userId;
        params.baseSortValue = this.nextCursor;
        params.order = 1;
        
        // isLimitedToFriends returns false, so every request asks for PAGE_SIZE (10) topics.
        if (isLimitedToFriends()) {
            // 非好友只能获取 MAX_NON_FRIEND_SHOW 个
            params.requestCnt = MAX_NON_FRIEND_SHOW;
        } else {
            params.requestCnt = PAGE_SIZE;
        }
        
        UserTopicRequest request = new UserTopicRequest();
        request.sendRequest(params, new LoadTopicCallback(this, params));
        // Set only after the request is sent; LoadTopicCallback clears it on success and on
        // failure.
        isLoading = true;

        showLoadingFooter();
    }
    
    public void setUserInfo(UserInfo userInfo)
    {
    	this.userInfo = userInfo;
    	
    	if (adapter != null)
    	{
    		// Assumes the new userInfo is not null whenever the adapter already exists.
    		adapter.setPraiseCount(this.userInfo.praiseCount);
    	}
    }
    
    final boolean isLimitedToFriends() {
    	// Constant false, so the friend limit in loadNextPage, showEndFooter and LoadTopicCallback
    	// never applies.
    	return false;
    }
    
    final void showEndFooter() {
        removeFooter();

        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_personal_bottle_list_footer_for_end, null);

        String tips;
        TextView tipsText = (TextView) view.findViewById(R.id.tips_text);
        // The message depends on the topic count. With 0 topics the text differs for your own and
        // another's profile. With 2 topics, fewer than MAX_NON_FRIEND_SHOW, it reports no more.
        // The friend-limit text needs isLimitedToFriends, which is false.
        int bottleCount = adapter.getItems().size();
        if (bottleCount == 0) {
            if (isSelf) {
                tips = "你还没有可展示的随遇";
            } else {
                tips = "Ta还没有可展示的随遇";
            }
        } else if (bottleCount < MAX_NON_FRIEND_SHOW) {
            tips = "没有更多的随遇啦";
        } else if (isLimitedToFriends()) {
            tips = "非好友最多显示" + MAX_NON_FRIEND_SHOW + "条";
        } else {
            tips = "没有更多的随遇啦";
        }
        tipsText.setText(tips);

        footerView = view;
        listView.addFooterView(footerView);
    }
    
    private void showLoadingFooter() {
        removeFooter();
        
        JDLoadingView jdLoadingView = new JDLoadingView(AppContext.getContext());
        jdLoadingView.showLoading();
        
        footerView = jdLoadingView;
        listView.addFooterView(footerView);
    }
    
    final void showErrorFooter() {
        removeFooter();
        
        // A count of 1 is the praise row alone, so a failed load with no topics reports an empty
        // page through the callback and adds no footer.
        if (adapter.getCount() == 1) { // 只有赞的那一行，没有瓶子
            // 显示空页面
            if (callback != null) {
                callback.onEmpty();
            }
        } else {
            // 加载失败, 点击重试
            JDLoadingView jdLoadingView = new JDLoadingView(AppContext.getContext());
            jdLoadingView.showFailed();
            // Tapping retry in the failed footer calls loadNextPage again with the same cursor.
            jdLoadingView.setLoadingListener(new LoadingFooterListener(this));
            footerView = jdLoadingView;
            listView.addFooterView(footerView);
        }
    }
    
    final void removeFooter() {
        // Nulling the field makes repeated calls no-ops, which each show*Footer relies on before
        // adding its own view.
        if (footerView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }
}
