/*
 * Provides a comment bar with a text field, a send button and an emoji panel, driven by a
 * three-state machine. Every change goes through applyState, which sets view visibility, focus,
 * the keyboard and the send button's enabled flag, then records the new state. Clicks, focus loss,
 * text edits and keyboard show/hide events all feed into it. Owners observe the bar through
 * InputListener: onTextSend fires on send, and onInputReset fires on each entry to Text.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.EmojiGroupView;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;

public class CommentInputLayout extends LinearLayout {
    public interface InputListener {
        public void onTextSend(String text);

        public void onEmojiToggle();

        public void onInputReset();
    }

    /**
     * In Init the keyboard and panel are closed and the default hint shows. In Text the field is
     * focused and the keyboard is up. In Emoji the keyboard is hidden and the panel appears after
     * a delay.
     */
    enum InputState {
        Init,
        Text,
        Emoji
    }

    public static final long MILLIS_SECOND = 1000;
    public static final long MILLIS_MINUTE = 60 * MILLIS_SECOND;
    private static final int MSG_SEND_DELAYED = 2;
    private static final int MAX_INPUT_LINES = 4;

    private ImageView emojiIcon;
    EditText inputEdit;
    TextView sendText;
    View expandView;
    EmojiGroupView emojiView;

    /**
     * Optional: every callback is null-checked, so the bar works with no listener set.
     */
    InputListener inputListener;
    InputState state = InputState.Init;
    /**
     * Kept apart from the field's own hint so that Init can restore it after startReply overwrites
     * the field's hint with a user name.
     */
    String hintText;
    private String replyHint;

    /**
     * Runs on the looper of the thread that builds the view. Its only message reveals the emoji
     * panel for a pending Emoji state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_DELAYED:
                    // the panel's pages are built for this input on its first showing
                    emojiView.setEditText(inputEdit);
                    expandView.setVisibility(VISIBLE);
                    emojiView.setVisibility(VISIBLE);
                    break;
            }
        }
    };

    public CommentInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommentInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.chat_tool_bg);

        findViews();
        bindListeners();
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_input_layout, this);

        emojiIcon = (ImageView) findViewById(R.id.chat_emoji_ic_image);
        inputEdit = (EditText) findViewById(R.id.chat_input_edit);
        sendText = (TextView) findViewById(R.id.chat_send_text);
        expandView = findViewById(R.id.chat_tool_expand_fly);
        emojiView = (EmojiGroupView) findViewById(R.id.chat_emoji_view);
    }

    private void bindListeners() {
        emojiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Init and Text both open the panel; tapping again while in Emoji goes back to
                // Text and brings the keyboard up.
                if (state == InputState.Text || state == InputState.Init) {
                    applyState(InputState.Emoji);
                } else {
                    applyState(InputState.Text);
                }
            }
        });

        sendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as non-empty and is sent. The bar falls back to Init
                // whatever the text was, and the field keeps its text unless the listener clears
                // it, for example through setText.
                String text = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (inputListener != null) {
                        inputListener.onTextSend(text);
                    }
                }

                CommentInputLayout.this.applyState(InputState.Init);
            }
        });

        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only Text collapses on focus loss, so losing focus while the panel is open does
                // not close it.
                if (!hasFocus && state == InputState.Text) {
                    applyState(InputState.Init);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Together with the checks in applyState, this keeps send disabled whenever the
                // field is empty, including after setText.
                if (TextUtils.isEmpty(s)) {
                    sendText.setEnabled(false);
                } else {
                    sendText.setEnabled(true);
                }
            }
        });

        // Registered once, on whatever activity is on top when this view is built. A shown
        // keyboard forces Text. A hidden keyboard collapses to Init only when the field is empty
        // and the emoji panel is not the current state, so a pending draft keeps the current state.
        KeyboardUtil.setKeyboardListener(BaseActivity.getTopActivity(), new KeyboardUtil.KeyboardListener() {
            @Override
            public void onEditModeChanged(boolean isKeyBoardShow) {
                if (isKeyBoardShow) {
                    applyState(InputState.Text);
                } else {
                    if (TextUtils.isEmpty(inputEdit.getText()) && state != InputState.Emoji) {
                        applyState(InputState.Init);
                    }
                }
            }
        });
    }

    private void applyState(InputState state) {
        // Cancels any pending panel reveal first, so switching out of Emoji within 150 ms cannot
        // leave the panel showing over the new state.
        handler.removeMessages(MSG_SEND_DELAYED);
        switch (state) {
            case Init:
                expandView.setVisibility(GONE);
                emojiView.setVisibility(GONE);
                emojiView.hide();
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setEnabled(false);
                } else {
                    sendText.setEnabled(true);
                }
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(AppContext.getContext(), inputEdit);
                inputEdit.setVisibility(VISIBLE);
                // Puts back hintText, replacing any reply name shown by startReply.
                inputEdit.setHint(hintText);
                break;
            case Text:
                expandView.setVisibility(GONE);
                emojiView.setVisibility(GONE);
                emojiView.hide();
                inputEdit.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setEnabled(false);
                } else {
                    sendText.setEnabled(true);
                }
                inputEdit.requestFocus();
                KeyboardUtil.showKeyboard(AppContext.getContext(), inputEdit);
                // Fires on every entry to Text, including from the keyboard listener and
                // startReply. It runs before state is updated, so a listener calling isInputActive
                // still sees the previous state.
                if (this.inputListener != null) {
                    this.inputListener.onInputReset();
                }
                break;
            case Emoji:
                inputEdit.setVisibility(VISIBLE);
                inputEdit.clearFocus();
                KeyboardUtil.hideKeyboard(AppContext.getContext(), inputEdit);
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setEnabled(false);
                } else {
                    sendText.setEnabled(true);
                }

                // The panel appears 150 ms after the keyboard hide request; until then expandView
                // and emojiView keep their previous visibility.
                handler.sendEmptyMessageDelayed(MSG_SEND_DELAYED, 150);
                break;
        }
        // Recorded only after the switch, so anything called from inside applyState still sees the
        // previous state.
        this.state = state;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Hides the keyboard without changing state, unlike resetState.
     */
    public void hideKeyboard() {
        inputEdit.clearFocus();
        KeyboardUtil.hideKeyboard(AppContext.getContext(), inputEdit);
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public void setText(String text) {
        inputEdit.setText(text);
    }

    public void resetState() {
        applyState(InputState.Init);
    }

    public boolean isInputActive() {
        return state == InputState.Emoji || state == InputState.Text;
    }

    /**
     * Shows the user name as a grey hint and opens the keyboard. The name lasts only until the
     * next Init, which restores hintText.
     */
    public void startReply(String userName) {
        inputEdit.setHint(userName);
        inputEdit.setHintTextColor(0xFFA6A6A6);
        this.replyHint = userName;

        applyState(InputState.Text);
    }

    public void clearReplyHint() {
        this.replyHint= null;
    }

    /**
     * Becomes the hint restored on each Init, and is shown at once.
     */
    public void setHint(String hintText) {
        this.hintText = hintText;
        inputEdit.setHint(hintText);
    }

    /**
     * Returns the hint now on screen, which may be a reply name rather than hintText, or null when
     * none is set.
     */
    public String getHint() {
        return inputEdit.getHint() != null ? inputEdit.getHint().toString() : null;
    }
}
