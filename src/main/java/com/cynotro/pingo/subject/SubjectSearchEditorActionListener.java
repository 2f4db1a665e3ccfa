/*
 * Hides the keyboard when the search key is pressed in the keyword input; the search itself
 * already follows every text change.
 */
package com.cynotro.pingo.subject;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * <p>
 * 关键字输入的编辑监听.
 * </p>
 *
 */
class SubjectSearchEditorActionListener
implements TextView.OnEditorActionListener {
	
	final transient SubjectSearchActivity activity;
	
	/**
	 * <p>
	 * 创建一个键盘编辑事件监听.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchEditorActionListener(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.activity.toggleKeyboard(false);
            // True consumes the search action; any other action returns false so the default
            // handling still runs.
            return true;
        }
        
        return false;
	}

}
