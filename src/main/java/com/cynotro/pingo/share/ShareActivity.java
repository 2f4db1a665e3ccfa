/*
 * Base activity for screens that share to Sina Weibo: ShareUtils.sendSina takes a ShareActivity
 * and registers a SinaSsoHandler, and the authorization result comes back through onActivityResult
 * here.
 */
package com.cynotro.pingo.share;

import android.content.Intent;

import com.cynotro.pingo.frame.BaseActivity;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 用于分享
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/* 使用SSO登入授权后要加上回调，固定写法 */
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// The handler is looked up by request code, so results for other requests get null and are
		// left to the superclass call above.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
