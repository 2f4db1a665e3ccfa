/*
 * Provides the chat input bar of the live screen: a text field, a send button and a slide toggle
 * that switches between bullet mode and normal chat. During construction the layout is inflated,
 * the child views are found, the listeners are attached and the input is closed, in that order.
 * Text changes recheck the send button against a length limit that depends on the mode. Sending
 * hands the text to the InputListener and then clears the field. inputOpen tracks only the calls
 * to openInput and closeInput.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;

public class LiveChatToolLayout extends RelativeLayout {

    SlideButton bulletToggle;
    private TextView sendButton;
    EmojiEditText inputEdit;

    private boolean inputOpen;

    InputListener listener;

    public LiveChatToolLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public LiveChatToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveChatToolLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_chat_tool_layout, this);

        sendButton = (TextView) findViewById(R.id.live_chat_send_text);
        bulletToggle = (SlideButton) findViewById(R.id.live_chat_isbullet);
        inputEdit = (EmojiEditText) findViewById(R.id.live_chat_input_edit);

        bindListeners();
        closeInput();
    }

    public void openInput() {
        inputEdit.requestFocus();
        KeyboardUtil.showKeyboard(getContext(), inputEdit);
        // Placing the cursor at the end lets typing continue after any existing text.
        inputEdit.setSelection(inputEdit.getText().length());
        inputOpen = true;
    }

    public void showInput() {
        openInput();
    }

    public void closeInput() {
        inputEdit.clearFocus();
        // The keyboard is hidden through the current top activity rather than this view's own
        // context.
        KeyboardUtil.hideKeyboard(BaseActivity.getTopActivity(), inputEdit);
        inputOpen = false;
    }

    public boolean isInputOpen() {
        return inputOpen;
    }

    public boolean isBulletMode() {
        // This returns false when the toggle is missing, so a missing toggle applies the
        // normal-chat limit.
        return bulletToggle != null && bulletToggle.isChecked();
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    private void bindListeners() {
        inputEdit.addTextChangedListener(new ChatTextWatcher(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        inputEdit.setOnEditorActionListener(new EditorActionListener(this));
        KeyboardUtil.setKeyboardListener(BaseActivity.getTopActivity(), new KeyboardStateListener(this));
        bulletToggle.setOnToggleListener(new SlideToggleListener(this));
    }

    final void sendText() {
        if (listener != null &&
                StringUtils.getLength(inputEdit.getText().toString().trim()) != 0) {
            listener.onMessageSent(inputEdit.getText().toString());
            inputEdit.setText("");
        }
    }

    final void updateSendButton() {
        if (inputEdit.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(false);
        } else if (isBulletMode() && StringUtils.getLength(inputEdit.getText().toString()) > 40) {
            sendButton.setEnabled(false);
            ToastUtils.show(R.string.live_chat_bullet_max_limit);
        } else if (!isBulletMode() && StringUtils.getLength(inputEdit.getText().toString()) > 280) {
            sendButton.setEnabled(false);
            ToastUtils.show(R.string.live_chat_text_max_limit);
        } else {
            sendButton.setEnabled(true);
        }
    }

    public interface InputListener {
        void onInputOpened();

        void onMessageSent(String message);

        void onInputClosed();
    }
}
