/*
 * Hides the keyboard when the result list is touched while the keyboard shows. Returning false
 * leaves the touch to the list, so scrolling and row clicks still work.
 */
package com.cynotro.pingo.subject;

import android.view.MotionEvent;
import android.view.View;

import com.cynotro.common.util.KeyboardUtil;

/**
 * <p>
 * 关键字列表触摸监听事件.
 * </p>
 *
 */
class SubjectSearchTouchListener
implements View.OnTouchListener {

	final transient SubjectSearchActivity activity;
	
	/**
	 * <p>
	 * 创建一个关键字下拉列表触摸监听事件.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchTouchListener(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (KeyboardUtil.isKeyboardShown(this.activity)) {
            this.activity.toggleKeyboard(false);
        }
		
		return false;
	}

}
