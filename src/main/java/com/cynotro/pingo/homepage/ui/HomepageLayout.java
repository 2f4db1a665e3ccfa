/*
 * Hosts the home feed: a pull-to-refresh swipe layout around a recycler view whose TagGridAdapter
 * holds TopicInfo items. Pulls at the header and footer are forwarded to RefreshListener and
 * LoadMoreListener, which receive the swipe layout itself. Item changes go through thin wrappers
 * over the adapter. While registered with UserChangeNotifier, any user event redraws the whole
 * list, and callers pair registerDataListener with unregisterDataListener so the same listener
 * object is added and removed.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.swipe.HeaderLayout;
import com.cynotro.common.view.swipe.JDRecyclerView;
import com.cynotro.common.view.swipe.JDSwipeLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.feed.TagGridAdapter;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

import java.util.List;

/*
 * File Name    ：HomepageLayout.java
 */
public class HomepageLayout extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(JDSwipeLayout swipeLayout);
    }

    public interface LoadMoreListener {
        void onLoadMore(JDSwipeLayout swipeLayout);
    }

    private int                 screenWidth;
    private JDRecyclerView      recyclerView;
    private JDSwipeLayout       swipeLayout;
    private HeaderLayout        headerLayout;
    TagGridAdapter adapter;

    private LinearLayoutManager layoutManager;
    private int                 itemCount;

    RefreshListener             refreshListener;
    LoadMoreListener            loadListener;

    // 监听用户或详情的更新
    UserChangeNotifier.UserChangeListener dataListener = new UserChangeNotifier.UserChangeListener() {
        @Override
        public void onUserEvent(int eventType, TopicInfo changedUser, boolean isContact) {
            HomepageLayout.this.notifyDataChanged();
        }
    };

    public HomepageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HomepageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomepageLayout(Context context) {
        super(context);
        initView();
    }

    // 初始化视图
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Adds 16 dp above and 4 dp below the content; if dip2px multiplies by 3 px per dp, that
        // is 48 px and 12 px.
        int paddingTop = DensityUtils.dip2px(getContext(), 16);
        int paddingBottom = DensityUtils.dip2px(getContext(), 4);
        this.setPadding(0, paddingTop, 0, paddingBottom);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_homepage, this);

        recyclerView = (JDRecyclerView) findViewById(R.id.homepage_recycler_view);
        swipeLayout = (JDSwipeLayout) findViewById(R.id.homepage_swipelayout);

        screenWidth = ScreenUtils.getScreenWidth(getContext());

        // The adapter is created once here, before the listeners are bound, so the public methods
        // below have an adapter to work on.
        adapter = new TagGridAdapter();
        recyclerView.setAdapter(adapter);

        bindSwipeListeners();
    }

    private void bindSwipeListeners() {
        swipeLayout.setHeaderRefreshListener(new JDSwipeLayout.HeaderRefreshListener() {
            @Override
            public void onRefresh(JDSwipeLayout layout) {
                if (refreshListener != null) {
                    refreshListener.onRefresh(swipeLayout);
                }
            }
        });

        swipeLayout.setFooterRefreshListener(new JDSwipeLayout.FooterRefreshListener() {
            @Override
            public void onRefresh(JDSwipeLayout layout) {
                if (loadListener != null) {
                    loadListener.onLoadMore(swipeLayout);
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    // 暴露接口
    public void setData(List<TopicInfo> topics, boolean hasMore) {
        // Replaces the adapter's topics and passes hasMore on. The container size comes from this
        // view's current height, which is 0 before the first layout.
        adapter.setTopics(topics, hasMore);
        adapter.setContainerWidth(this.getHeight());
    }

    // 提供给Presenter使用的接口
    public boolean isEmpty() {
        // Treats a missing adapter the same as an empty list.
        return adapter == null || adapter.getItemCount() == 0;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Returns null when there is no adapter; otherwise the position goes to the adapter unchanged.
     */
    public TopicInfo getItem(int position) {
        return adapter == null ? null : adapter.getTopic(position);
    }

    public void scrollToTop() {
        recyclerView.scrollToStart();
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addItem(TopicInfo item) {
        if (adapter != null) {
            adapter.addTopic(item);
        }
    }

    public void appendItems(List<TopicInfo> items, boolean hasMore) {
        if (adapter != null) {
            adapter.addTopics(items);
        }
    }

    final void removeItem(TopicInfo item) {
        if (adapter != null) {
            adapter.removeTopic(item);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Adds the listener that redraws the list on user events; pair this with
     * unregisterDataListener, for example in matching attach and detach steps.
     */
    public void registerDataListener() {
        UserChangeNotifier.getInstance().addListener(dataListener);
    }

    public void unregisterDataListener() {
        UserChangeNotifier.getInstance().removeListener(dataListener);
    }
}
