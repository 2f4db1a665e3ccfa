/*
 * Reports the Weibo post made after authorization as status notifications: 1000 when it starts,
 * then 1001 when the platform returns status 200, and 1002 for any other status code.
 */
package com.cynotro.pingo.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SinaPostListener implements SocializeListeners.SnsPostListener
{
    final SinaAuthListener parent;

    SinaPostListener(SinaAuthListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        // 开始分享
        ShareUtils.notifyShareState(1000);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            // 分享成功
            ShareUtils.notifyShareState(1001);
        } else {
            // 分享失败
            ShareUtils.notifyShareState(1002);
        }
    }
}
