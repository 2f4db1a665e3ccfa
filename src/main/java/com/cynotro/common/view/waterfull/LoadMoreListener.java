/*
 * Handles the grid's load-more event: while more data may exist it shows the footer as loading and
 * asks the waterfall view for the next page; otherwise it shows no more data.
 */
package com.cynotro.common.view.waterfull;

import com.etsy.android.grid.ExtendableListView;

class LoadMoreListener implements ExtendableListView.OnLoadMoreListener {

	final JDWaterFallView waterFallView;

	LoadMoreListener(JDWaterFallView waterFallView) {
		this.waterFallView = waterFallView;
	}

	@Override
	public void onLoadMore(boolean isScrollToTop) {

		if (!waterFallView.noMoreData) {
			waterFallView.loadingView.showLoading();
			waterFallView.triggerLoadMore();
		} else {
			waterFallView.loadingView.showNoMore();
		}
	}
}
