/*
 * SMS post listener that maps SDK events to ShareDialog status notifications: start shows the
 * sending notice, and on completion status code 200 gives success while any other code gives
 * failure.
 */
package com.cynotro.common.view;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareNotifyListener implements SocializeListeners.SnsPostListener {

    final ShareDialog dialog;

    ShareNotifyListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        ShareDialog.notifyShareStatus(1000);
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            ShareDialog.notifyShareStatus(1001);
        } else {
            ShareDialog.notifyShareStatus(1002);
        }
    }
}
