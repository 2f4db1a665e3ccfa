package com.cynotro.pingo.subject;

import android.view.View;

/**
 * <p>
 * 从搜索页面返回的事件监听.
 * </p>
 *
 */
class SubjectSearchBackListener
implements View.OnClickListener {
	
	final transient SubjectSearchActivity activity;

	/**
	 * <p>
	 * 创建一个搜索返回监听.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchBackListener(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the search page directly without switching mode first.
		this.activity.finish();
	}

}
