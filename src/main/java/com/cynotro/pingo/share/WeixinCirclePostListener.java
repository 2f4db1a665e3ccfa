/*
 * Turns the Moments post started by ShareUtils.sendCircle into status notifications: code 1000
 * when it starts, 1001 when the platform returns status 200, and 1002 for any other status.
 */
package com.cynotro.pingo.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCirclePostListener implements SocializeListeners.SnsPostListener {
    
    @Override
    public void onStart() {
        // 通知开始分享
        ShareUtils.notifyShareState(1000);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            // 通知分享成功
            ShareUtils.notifyShareState(1001);
        } else {
            ShareUtils.notifyShareState(1002);
        }
    }
}
