// Stand-in for the Umeng Social SDK 4.x SMS handler (com.umeng.socialize.sso.SmsHandler).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SMS;
    }

    @Override
    public int getRequestCode() {
        return 5662;
    }
}
