/*
 * Shows a payment result as centred text. The result is kept in a nullable Boolean, so a value
 * given to showResult before the view exists survives until onCreateView, which prefers it over
 * the argument.
 */
package com.cynotro.pingo.pay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.pingo.frame.BaseFragment;

/**
 * Shows the outcome of a payment: from the argument PaySuccessActivity.EXTRA_RESULT, or later
 * through showResult. Without either it stays blank.
 */
public class PayFragment extends BaseFragment {

    private TextView resultView;
    private Boolean result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultView = new TextView(getActivity());
        resultView.setGravity(Gravity.CENTER);
        resultView.setTextSize(18);
        // Read only when no result is set yet, so an earlier showResult call wins over the
        // argument.
        if (result == null && getArguments() != null && getArguments().containsKey(PaySuccessActivity.EXTRA_RESULT)) {
            result = getArguments().getBoolean(PaySuccessActivity.EXTRA_RESULT);
        }
        if (result != null) {
            showResult(result);
        }
        return resultView;
    }

    public void showResult(boolean result) {
        this.result = result;
        // Before onCreateView the view is null; the kept result is shown once it is built.
        if (resultView != null) {
            resultView.setText(result ? "支付成功" : "支付失败");
        }
    }
}
