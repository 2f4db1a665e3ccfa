/*
 * Puts a StaggeredGridView with a loading footer inside the pull-to-refresh container: pulling
 * down refreshes through the parent, and reaching the end loads the next page through the footer.
 * LoadMoreListener and WaterFallLoadingListener call triggerLoadMore, which asks the refresh
 * listener for the next page and sets loadingMore until onLoadMoreFinished. While loadingMore is
 * set, pull-down is off and startRefresh does nothing; the footer shows loading, no-more or failed
 * from noMoreData and the result.
 */
package com.cynotro.common.view.waterfull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.etsy.android.grid.StaggeredGridView;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;

/**
 * 这个基于 StaggeredGridView
 * 
 */
public class JDWaterFallView extends PullToRefreshView {

	private static final int DEFAULT_SPACING = ResourceUtils.getDimen(R.dimen.com_space_unit_half);
	// 默认只有2列
	private static final int DEFAULT_COLUMN_COUNT = 2;

	// loading more view
	JDLoadingView loadingView;
	// 获取不到数据，没有更多数据了
	boolean noMoreData;

	/**
	 * initViews runs in the constructors after these are set, so the grid starts with them;
	 * setColumnCount and setSpacing push later values to the grid.
	 */
	private int spacing = DEFAULT_SPACING;
	private int columnCount = DEFAULT_COLUMN_COUNT;

	private StaggeredGridView gridView;
	private RefreshMode refreshMode;

	public JDWaterFallView(Context context) {
		super(context);
		initViews();
	}

	public JDWaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// gridView
		gridView = new StaggeredGridView(getContext());
		gridView.setItemMargin(spacing);
		gridView.setColumnCount(columnCount);

		// loading view
		loadingView = new JDLoadingView(getContext());
		loadingView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		loadingView.showLoading();
		loadingView.setLoadingListener(new WaterFallLoadingListener(this));
		gridView.addFooterView(loadingView);

		gridView.setOnLoadMoreListener(new LoadMoreListener(this));

		// add grid view
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(gridView, layoutParams);
	}

	// ==================================================================
	// 重写父类方法

	/**
	 * 重写父类方法
	 * 
	 * @param refreshMode
	 */
	@Override
	public void setRefreshMode(RefreshMode refreshMode) {
		// Only a change takes effect. BOTH and HEADER enable just the parent's header; the
		// parent's footer refresh is not used, because loading more goes through the grid footer.
		if (this.refreshMode != refreshMode) {
			this.refreshMode = refreshMode;

			if (this.refreshMode == RefreshMode.BOTH
					|| this.refreshMode == RefreshMode.HEADER) {
				super.setRefreshMode(RefreshMode.HEADER);
			} else {
				super.setRefreshMode(RefreshMode.INVALID);
			}
			notifyAdapterChanged();
		}
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public void startRefresh() {
		// A refresh is refused while a page load runs; INVISIBLE hides the footer but keeps its
		// space in the grid.
		if (!loadingMore) {
			super.startRefresh();
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		loadingView.setVisibility(View.VISIBLE);
		// setNoMoreData has to be called before this and onLoadMoreFinished, since both read
		// noMoreData to choose the footer state.
		if (noMoreData) {
			loadingView.showNoMore();
		} else {
			loadingView.showLoading();
		}
	}

	public void onLoadMoreFinished(boolean success) {
		loadingMore = false;

		if (refreshMode == RefreshMode.BOTH ||
				refreshMode == RefreshMode.HEADER) {
			// Turns pull-down back on, after triggerLoadMore turned it off, only if header refresh
			// is wanted.
			super.setRefreshMode(RefreshMode.HEADER);
		}
		if (loadingView != null) {
			if (success) {
				if (noMoreData) {
					loadingView.showNoMore();
				} else {
					loadingView.showLoading();
				}
			} else {
				loadingView.showFailed();
			}
		}
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public void onPullDown() {
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public void onPullUp() {
	}

	// ==================================================================
	// PUBLIC
	// ==================================================================
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		gridView.setAdapter(adapter);
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		if (gridView != null) {
			gridView.setColumnCount(this.columnCount);
		}
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		if (gridView != null) {
			gridView.setItemMargin(this.spacing);
		}
	}

	public StaggeredGridView getGridView() {
		return gridView;
	}

	// ================================================================
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		gridView.setOnTouchListener(l);
	}

	// ==================================================================
	// PUBLIC
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		gridView.setOnScrollListener(l);
	}

	public void scrollToTop(boolean animation) {
		if (gridView != null) {
			// Scrolls only when the grid has items; afterwards the adapter given to setAdapter is
			// notified, so setAdapter must have been called.
			if (gridView.getAdapter() != null
					&& gridView.getAdapter().getCount() > 0) {
				if (animation) {
					gridView.smoothScrollToPosition(-1);
				} else {
					gridView.setSelection(0);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	// ==================================================================
	// load more
	private boolean loadingMore;

	final void triggerLoadMore() {
		RefreshListener refreshListener = getRefreshListener();
		// Needs a refresh listener and no load in progress, so repeated footer events start at
		// most one request.
		if (refreshListener != null && !loadingMore) {
			super.setRefreshMode(RefreshMode.INVALID);
			refreshListener.onFooterRefresh(this);

			// The flag is set only after onFooterRefresh returns, so onLoadMoreFinished has to
			// come after that return or the flag stays set.
			loadingMore = true;
		}
	}

	// ==================================================================
	// 私有方法
	// ==================================================================
	private void notifyAdapterChanged() {
		if (adapter != null && adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	// ==================================================================
	// 私有数据
	// ==================================================================
	private BaseAdapter adapter;

	// ==================================================================
	public void setNoMoreData(boolean isEnd) {
		this.noMoreData = isEnd;
	}
}
