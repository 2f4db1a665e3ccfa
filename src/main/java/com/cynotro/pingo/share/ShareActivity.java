package com.cynotro.pingo.share;

import android.content.Intent;

import com.cynotro.pingo.frame.BaseActivity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 用于分享
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class always gets the result first, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);

		/* 使用SSO登入授权后要加上回调，固定写法 */
		UMSocialService mController = com.umeng.socialize.controller.a_2.a("com.umeng.share",
				com.umeng.socialize.bean.f.SOCIAL);
		com.umeng.socialize.c.g ssoHandler = mController.c().a(requestCode);
		// Only a non-null ssoHandler receives the result; other request codes stop here.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

}
