/*
 * Receives WeChat Pay results through IWXAPI and shows them in a PayFragment. The launching intent
 * is handled in onCreate and any later one in onNewIntent, and each is passed on to onResp.
 * Success triggers a server check through PayManager before the result is shown; a user cancel
 * closes the screen; any other code shows failure. A result either updates the existing fragment
 * or builds a new one that carries it in the "extra_result" argument.
 */
package com.cynotro.pingo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.pay.PayFragment;
import com.cynotro.pingo.pay.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI wxApi;
    PayFragment payFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);

        wxApi = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
        // The fragment is added after handleIntent, so a response delivered during that call finds
        // payFragment null and builds its own, which is then kept.
        if (null == payFragment) {
            addPayFragment();
        }
	}

    private void addPayFragment() {
        payFragment = new PayFragment();
        // Plain commit is used because the only caller is onCreate, before any state can have been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_root_view, payFragment).commit();
    }

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent keeps getIntent in step with the newest callback before that
		// callback is handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
            // The loading dialog is shown before the server check starts.
            LoadingDialog.show(this);
            PayManager.checkPayResult(0, PayManager.PAY_CHANNEL_WECHAT, new PayManager.OnCheckPayResultListener() {
                @Override
                public void onResult(boolean result) {
                    if (null != payFragment) {
                        payFragment.showResult(result);
                    } else {
                        payFragment = new PayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("extra_result", result);
                        payFragment.setArguments(bundle);
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // callback lands after the activity saved its state, where plain commit
                        // would throw.
                        getSupportFragmentManager().beginTransaction().replace(R.id.pay_root_view, payFragment)
                                .commitAllowingStateLoss();
                    }
                }
            });
			break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            // Cancelling closes the activity without showing a result.
            finish();
            break;
		default:
            // Every other code, errors included, is shown as a failed payment.
            if (null != payFragment) {
                payFragment.showResult(false);
            } else {
                payFragment = new PayFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_result", false);
                payFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.pay_root_view, payFragment)
                        .commitAllowingStateLoss();
            }
			break;
		}
	}
}
