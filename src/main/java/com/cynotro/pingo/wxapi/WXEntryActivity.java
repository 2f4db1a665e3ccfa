/*
 * Receives WeChat SDK callbacks in a title-less activity. onCreate passes the launching intent to
 * the WechatLogin singleton with this activity as handler, so responses arrive in onResp.
 * Authorization responses are reported to WechatLogin as success or failure, and the activity
 * finishes after any response. getErrorMessage maps SDK error codes to string resources.
 */
package com.cynotro.pingo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.wechat.WechatLogin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WechatLogin.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp rep) {
        if (rep.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = (SendAuth.Resp) rep;
            String code = authResp.code;
            int errorCode = authResp.errCode;
            authResp.toBundle(new Bundle());

            // Success needs both a non-empty code and errCode 0. A cancelled login, for example,
            // has a nonzero errCode and takes the failure branch, passing on whatever code it has,
            // possibly null.
            if(null != code && code.length() > 0 && errorCode == 0){
                WechatLogin.getInstance().onAuthResult(true, code);

                finish();
            }else{
                WechatLogin.getInstance().onAuthResult(false, code);

                finish();
            }
        } else {
            // Responses other than authorization are not handled and only close the activity.
            finish();
        }
    }

    /**
     * Codes that match none of the listed constants return an empty string.
     */
    public String getErrorMessage(int error) {
        String errMsg = "";
        if (error == BaseResp.ErrCode.ERR_COMM) {
            errMsg = ResourceUtils.getString(R.string.account_err_comm);
        } else if (error == BaseResp.ErrCode.ERR_USER_CANCEL) {
            errMsg = ResourceUtils.getString(R.string.account_err_user_cancel);
        } else if (error == BaseResp.ErrCode.ERR_SENT_FAILED) {
            errMsg = ResourceUtils.getString(R.string.account_err_sent_failed);
        } else if (error == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            errMsg = ResourceUtils.getString(R.string.account_err_auth_denied);
        } else if (error == BaseResp.ErrCode.ERR_UNSUPPORT) {
            errMsg = ResourceUtils.getString(R.string.account_err_unsupport);
        } else if (error == BaseResp.ErrCode.ERR_OK) {
            errMsg = ResourceUtils.getString(R.string.account_err_ok);
        }

        return errMsg;
    }
}
