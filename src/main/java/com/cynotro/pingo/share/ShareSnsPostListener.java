/*
 * Forwards social-share progress to ShareUtils.notifyShareState: 1000 when sharing starts, then
 * 1001 when the platform reports status 200 and 1002 for any other status code.
 */
package com.cynotro.pingo.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 第三方分享接口回调
 *
 */
class ShareSnsPostListener implements SocializeListeners.SnsPostListener {
	@Override
	public void onStart() {
		ShareUtils.notifyShareState(1000);
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity) {
		// 200 表示分享成功
		if (statusCode == 200) {
			ShareUtils.notifyShareState(1001);
		} else {
			ShareUtils.notifyShareState(1002);
		}
	}	
}
