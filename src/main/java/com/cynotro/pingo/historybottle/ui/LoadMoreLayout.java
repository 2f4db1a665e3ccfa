/*
 * Footer that shows either a loading indicator or a tap-to-load-more text, with state recording
 * which one is visible. Taps anywhere on the footer go to a LoadMoreClickListener given this view;
 * state and listener are package-visible, so it can read both.
 */
package com.cynotro.pingo.historybottle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class LoadMoreLayout extends FrameLayout {
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Loading is the initial state, matching a footer that appears while a page is being fetched.
     */
    enum LoadState {
        Loading,
        Fail,
    }

    private TextView loadMoreText;
    private View loadingView;

    // 加载状态
    LoadState state = LoadState.Loading;
    // 加载更多事件监听器
    OnLoadMoreListener listener;

    public LoadMoreLayout(Context context) {
        super(context);

        init();
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0 so init runs once.
        this(context, attrs, 0);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**************************************************************
     * 初始化
     **************************************************************/
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_listview_action_more, this);

        loadMoreText = (TextView) findViewById(R.id.action_load_more_click);
        loadingView = findViewById(R.id.action_waiting);

        // The whole footer is the tap target, not only the text.
        this.setOnClickListener(new LoadMoreClickListener(this));
    }

    /**************************************************************
     * UI展示
     **************************************************************/
    public void showFail() {
        // The text replaces the indicator; GONE removes the indicator from layout.
        state = LoadState.Fail;
        loadMoreText.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public void showLoading() {
        state = LoadState.Loading;
        loadMoreText.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /**************************************************************
     * 外部接口
     **************************************************************/
    public void setListener(OnLoadMoreListener listener) {
        // Replaces any earlier listener; null is stored as given.
        this.listener = listener;
    }
}
