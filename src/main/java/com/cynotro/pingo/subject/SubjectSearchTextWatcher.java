/*
 * Starts a fresh search on every edit of the keyword input when SubjectUtils.isShortTitle accepts
 * the whole text; otherwise it shows a toast and keeps the current results.
 */
package com.cynotro.pingo.subject;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynotro.common.view.ToastUtils;

/**
 * <p>
 * 搜索框文本变化监听.
 * </p>
 *
 */
class SubjectSearchTextWatcher
implements TextWatcher {
	
	final transient SubjectSearchActivity activity;
	
	/**
	 * <p>
	 * 创建一个文本变化监听器.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchTextWatcher(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence c, int start, int before, int count) {
		// nothing to do.
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// nothing to do.
	}
	
	@Override
	public void afterTextChanged(Editable text) {
		if(SubjectUtils.isShortTitle(text.toString())) {
		    // Drops the paging cursor that SubjectSearchPageHandler stored from the previous
		    // keyword's reply.
		    this.activity.sourceType = "0";
    		// False marks a fresh search, so the reply handler clears the old rows.
    		this.activity.search(text.toString(), false);
    	}
    	else {
    	    
			ToastUtils.show("太长了哟");
    	}
	}

}
