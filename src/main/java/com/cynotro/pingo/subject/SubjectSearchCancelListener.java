/*
 * Returns the search page to hot selection mode, through the activity's applyMode, when the cancel
 * button is clicked.
 */
package com.cynotro.pingo.subject;

import android.view.View;

/**
 * <p>
 * 取消按钮事件监听.
 * </p>
 *
 */
class SubjectSearchCancelListener
implements View.OnClickListener {
	
	final transient SubjectSearchActivity activity;
	
	/**
	 * <p>
	 * 创建一个取消按钮事件监听.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchCancelListener(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 取消.
        this.activity.applyMode(
        	SubjectSearchActivity.SearchMode.MODE_SELECT_FROM_HOT);
	}

}
