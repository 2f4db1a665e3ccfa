/*
 * Runs the delayed user-list load posted by NearFragment, taking the gender filter from the
 * message object.
 */
package com.cynotro.pingo.near;

import android.os.Handler;
import android.os.Message;

import com.cynotro.pingo.commonview.sexfilter.Gender;

class FilterHandler extends Handler {

	final NearFragment fragment ;

	FilterHandler(NearFragment fragment) {
		this.fragment = fragment ;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null obj reaches loadUsers, which then sends nothing.
		Gender sex = (Gender) msg.obj;
		fragment.loadUsers(sex);
	}
}
