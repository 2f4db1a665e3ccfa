/*
 * Switches the search page into search mode when the keyword input gains focus. Losing focus
 * changes nothing, so leaving search mode is left to other controls such as cancel.
 */
package com.cynotro.pingo.subject;

import android.view.View;

/**
 * <p>
 * 关键字输入对焦事件.
 * </p>
 *
 */
class SubjectSearchFocusListener
implements View.OnFocusChangeListener {
	
	final transient SubjectSearchActivity activity;
	
	/**
	 * <p>
	 *  创建一个关键字输入对焦监听事件.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchFocusListener(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// 进入搜索界面.
    		this.activity.applyMode(
    			SubjectSearchActivity.SearchMode.MODE_SELECT_FROM_SEARCH);
    	}
	}

}
