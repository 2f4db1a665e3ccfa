/*
 * Shows a payment result screen. start() puts a boolean under EXTRA_RESULT into the launching
 * intent. onCreate hands all of the intent's extras as arguments to a new PayFragment, which it
 * places in pay_root_view.
 */
package com.cynotro.pingo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "extra_result";

    private PayFragment resultFragment;

    public static void start(Activity activity, boolean result) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_result);

        Intent intent = getIntent();

        resultFragment = new PayFragment();
        resultFragment.setArguments(intent.getExtras());

        getSupportFragmentManager().beginTransaction().replace(R.id.pay_root_view, resultFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; the default back handling is not called.
        finish();
    }

}
