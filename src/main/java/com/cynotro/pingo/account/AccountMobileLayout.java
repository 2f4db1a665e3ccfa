/*
 * One text field serves two steps chosen by setMode: a phone number, then the SMS code. The
 * get-code button runs onNext, which checks the trimmed input and shows or hides the error line. A
 * valid number first goes to MobileLoginVerifyApi, and VerifyCodeCallback calls nextListener only
 * when the reply has resultCode 0; a valid code calls nextListener at once. sendVerifyCode then
 * logs in with MobileLoginApi using the typed code.
 */
package com.cynotro.pingo.account;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.MobileLoginApi;
import com.cynotro.pingo.api.user.MobileLoginVerifyApi;

/**
 * 登录页的手机号/验证码表单。Mobile 模式输入手机号并获取验证码，Code 模式输入验证码。
 * The button checks the input first; the next listener is called only with valid input, and in
 * Mobile mode only after the server has sent the code.
 */
public class AccountMobileLayout extends LinearLayout {

    public enum AccountMode {
        Mobile,
        Code
    }

    private TextView tipsText;
    private TextView cancelText;
    private EditText editText;
    private TextView errorText;
    private TextView getCodeText;

    /**
     * Mobile until setMode changes it; onNext reads it to choose which checks apply.
     */
    private AccountMode mode = AccountMode.Mobile;

    private OnClickListener nextListener;

    public AccountMobileLayout(Context context) {
        super(context);

        initViews();
    }

    public AccountMobileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.login_account_set_layout, this);

        tipsText = (TextView) findViewById(R.id.account_mobile_tips);
        cancelText = (TextView) findViewById(R.id.account_mobile_cancel_text);
        editText = (EditText) findViewById(R.id.account_mobile_edittext);
        errorText = (TextView) findViewById(R.id.account_mobile_error_text);
        getCodeText = (TextView) findViewById(R.id.account_mobile_get_code);

        // The same button is get-code in Mobile mode and finish in Code mode; onNext tells them
        // apart by mode.
        getCodeText.setOnClickListener(new NextClickListener());

        // Runs after the views are found, since setMode writes to them.
        setMode(AccountMode.Mobile);
    }

    /**
     * Only texts, hint and input type change; the typed text stays until reset.
     */
    public void setMode(AccountMode mode) {
        this.mode = mode;

        if (mode == AccountMode.Mobile) {
            tipsText.setText(R.string.account_mobile_tips);
            editText.setHint(R.string.account_mobile_edit_hint_tips);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            cancelText.setText(R.string.cancel);
            getCodeText.setText(R.string.account_mobile_get_code);
        } else {
            tipsText.setText(R.string.account_code_tips);
            editText.setHint(R.string.account_code_edit_hint_tips);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            cancelText.setText(R.string.account_code_pre);
            getCodeText.setText(R.string.account_code_over);
        }
    }

    /**
     * Reads the shared field, so it gives the phone number only while the field still holds it,
     * before reset or the code is typed.
     */
    public String getPhoneNumber() {
        return editText.getText().toString().trim();
    }

    /**
     * Sends the typed code with the given phone number to log in.
     */
    public void sendVerifyCode(MobileLoginApi.MobileLoginParams params, ResponseListener<MobileLoginApi.MobileLoginResult> listener) {
        // Only verifyCode is written; the rest of params, the phone number included, comes from
        // the caller.
        params.verifyCode = editText.getText().toString().trim();

        MobileLoginApi request = new MobileLoginApi();
        request.sendRequest(params, listener);
    }

    public void setOnBackListener(OnClickListener listener) {
        cancelText.setOnClickListener(listener);
    }

    public void setOnNextListener(OnClickListener listener) {
        // May stay null; then valid input only hides the error.
        nextListener = listener;
    }

    public void reset() {
        editText.setText("");
        hideError();
    }

    private void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        // INVISIBLE keeps the line's space, so showing an error does not shift the form.
        errorText.setVisibility(View.INVISIBLE);
    }

    private void onNext(View v) {
        String input = editText.getText().toString().trim();

        if (mode == AccountMode.Mobile) {
            if (TextUtils.isEmpty(input)) {
                showError(R.string.account_mobile_empty_tips);
            } else if (input.length() != 11 || !TextUtils.isDigitsOnly(input)) {
                showError(R.string.account_mobile_format_error);
            } else {
                hideError();
                requestCode(input, v);
            }
        } else {
            if (TextUtils.isEmpty(input)) {
                showError(R.string.account_code_empty);
            } else if (!TextUtils.isDigitsOnly(input)) {
                showError(R.string.account_code_error);
            } else {
                hideError();
                if (nextListener != null) {
                    nextListener.onClick(v);
                }
            }
        }
    }

    /**
     * Asks the server to send the SMS code, with the same +86 prefix the login uses.
     */
    private void requestCode(String phoneNumber, View v) {
        MobileLoginVerifyApi.MobileLoginVerifyParams params = new MobileLoginVerifyApi.MobileLoginVerifyParams();
        // The +86 goes before the number, so the 11-digit check covers only the part the user
        // typed.
        params.mobileNum = "+86" + phoneNumber;

        MobileLoginVerifyApi request = new MobileLoginVerifyApi();
        // The callback keeps the clicked view so nextListener gets the same view as a direct click
        // would pass.
        request.sendRequest(params, new VerifyCodeCallback(v));
    }

    private class NextClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onNext(v);
        }
    }

    private class VerifyCodeCallback implements ResponseListener<EmptyResult> {

        private final View view;

        VerifyCodeCallback(View view) {
            this.view = view;
        }

        @Override
        public void onSuccess(int code, BaseRequest.BaseResponse<EmptyResult> response) {
            // A reply with any other resultCode counts as a failed send, not as a network error.
            if (response.resultCode == 0) {
                if (nextListener != null) {
                    nextListener.onClick(view);
                }
            } else {
                showError(R.string.account_get_code_err);
            }
        }

        @Override
        public void onFailure(int code) {
            // With no reply to read, this shows the network error.
            showError(R.string.account_net_err);
        }
    }
}
