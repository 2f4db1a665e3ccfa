/*
 * Rejects an edit whose whole text is one newline or one space, with a toast only for the space;
 * longer text that contains either one passes.
 */
package com.cynotro.pingo.subject;

import android.text.InputFilter;
import android.text.Spanned;

import com.cynotro.common.view.ToastUtils;

public class NoSpaceInputFilter 
implements InputFilter {

	public static final int MAX_INPUT_LENGTH = 15;
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		if(source.toString().equals("\n")){
			return "";
		}
		else if(source.toString().equals(" ")){
			
			ToastUtils.show("请不要输入空格");
			return "";
		}
		else {
			// Null keeps the source as typed.
			return null;
		}
	}
}
