/*
 * Lets the user edit their profile signature on a screen that returns a result. start() passes the
 * current text under EXTRA_SIGNATURE with REQUEST_CODE, and onCreate reads that extra before
 * building the views. A text watcher keeps the length counter in step with the text. finishEditing
 * hides the keyboard, sets the result and closes the screen. Only the non-cancel path puts the
 * edited text into the result intent.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;

public class ProfileSignatureEditActivity extends BaseActivity {
	
	/**
	 * Limit shown in the counter; updateLengthText colours the count red once
	 * StringUtils.getLength goes above it.
	 */
	public static final int MAX_LENGTH = 70;
	/**
	 * Request code that the calling activity should match in onActivityResult.
	 */
	public static final int REQUEST_CODE = 595;
	public static final String EXTRA_SIGNATURE = "signature";
	private String signature;
	
	private TitleBarMain titleBar;
	EditText editText;
	private TextView lengthText;
	
	public static void start(Activity activity, String signature) {
		// A null activity makes this a no-op, so nothing is launched.
		if (activity == null) {
			return;
		}
		
		Intent intent = new Intent(activity, ProfileSignatureEditActivity.class);
		intent.putExtra(EXTRA_SIGNATURE, signature);
		
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// readIntent must run first because initViews copies signature into the edit box.
		this.readIntent();
		this.initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the keyboard reappears when the user comes back to this screen.
		this.showKeyboard();
	}
	
	final void showKeyboard() {
		this.editText.requestFocus();
		// Moves the caret to the end of any preloaded text.
		this.editText.setSelection(this.editText.getText().toString().length());
		KeyboardUtil.showKeyboard(this, this.editText);
	}
	
	private void readIntent() {
		this.signature = this.getIntent().getStringExtra(EXTRA_SIGNATURE);
	}
	
	private void initViews() {
		this.setContentView(R.layout.activity_profile_signature_edit);
		
		this.titleBar = (TitleBarMain) this.findViewById(R.id.profile_signature_title_bar);
		this.editText = (EditText) this.findViewById(R.id.profile_signature_edit);
		this.lengthText = (TextView) this.findViewById(R.id.profile_signature_len_text);
		
		this.titleBar.setLeftClickListener(new SignatureScreenClickListener(this));
		this.titleBar.setTitleText(R.string.profile_modify_sign_title);
		this.titleBar.setRightText(R.string.finish);
		this.titleBar.setRightClickListener(new SignatureSubmitClickListener(this));
		
		this.editText.setText(this.signature);
		// The watcher is added only after setText, so the preloaded text never reaches it and the
		// counter has to be set here by hand.
		this.updateLengthText(this.editText.getText().toString());
		
		this.editText.addTextChangedListener(new SignatureTextWatcher(this));
	}
	
	/**
	 * Within the limit this shows plain "len/70", such as "12/70". Above it, for len 75, the text
	 * is "75/70" with a red span over indexes 0 to 2, so only the "75" is red.
	 */
	final void updateLengthText(String text) {
		int len = StringUtils.getLength(text);
		
		if (len <= MAX_LENGTH) {
			String lengthStr = String.format("%d/%d", len, MAX_LENGTH);
			this.lengthText.setText(lengthStr);
		} else {
			String increasedStr = String.valueOf(len);
			String maxStr = "/" + MAX_LENGTH;
			int index = increasedStr.length();
			
			SpannableString strength = new SpannableString(increasedStr+maxStr);
			
			int tipsColor = ResourceUtils.getColor(R.color.post_topic_text_chars_len_tips_red);
			strength.setSpan(new ForegroundColorSpan(tipsColor), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.lengthText.setText(strength);
		}
	}
	
	@Override
    public void onBackPressed() {
		// Back counts as a cancel, so the caller gets RESULT_CANCELED and no intent data.
		this.onCancel();
    }
	
	final void onCancel() {
		this.finishEditing(true);
	}
	
	final void finishEditing(boolean cancel) {
		// The keyboard is hidden before finish() on both the cancel and the save path.
		KeyboardUtil.hideKeyboard(this, this.editText);
		
		if (cancel) {
			this.setResult(Activity.RESULT_CANCELED);
		} else {
			
			Intent intent = new Intent();
			intent.putExtra(EXTRA_SIGNATURE, this.editText.getText().toString());
			this.setResult(Activity.RESULT_OK, intent);
		}
		
		this.finish();
	}
}
