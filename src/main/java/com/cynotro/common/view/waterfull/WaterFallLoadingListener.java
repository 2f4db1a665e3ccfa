/*
 * Relays footer state changes to the waterfall view: state 2 shows loading and starts the next
 * page through triggerLoadMore, and every other state is ignored.
 */
package com.cynotro.common.view.waterfull;

import com.cynotro.common.view.JDLoadingView;

class WaterFallLoadingListener implements JDLoadingView.LoadingListener {

	final JDWaterFallView waterFallView;

	WaterFallLoadingListener(JDWaterFallView waterFallView) {
		this.waterFallView = waterFallView;
	}

	@Override
	public void onLoadingStateChanged(int state) {
		switch (state) {

		// 状态2时触发加载更多
		case 2:
			waterFallView.loadingView.showLoading();
			waterFallView.triggerLoadMore();
			break;
		}
	}
}
