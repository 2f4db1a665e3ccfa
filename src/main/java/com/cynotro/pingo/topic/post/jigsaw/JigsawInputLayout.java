/*
 * Wraps an inflated input bar (an emoji edit field, a clear icon and an ok button) and relays its
 * events to one InputListener. Each constructor inflates and wires the children, so they exist
 * before any public call. Edits, clears and ok taps reach the listener only when one is set. The
 * keyboard is shown by a delayed handler message that focuses the field, and hidden by clearing
 * focus.
 */
package com.cynotro.pingo.topic.post.jigsaw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.pingo.R;

public class JigsawInputLayout extends RelativeLayout {

    ImageView clearImage;
    EmojiEditText editText;

    private View inputLayout;
    private TextView okText;
    private String text;

    public JigsawInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public JigsawInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JigsawInputLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.jigsaw_input_layout, this);

        clearImage = (ImageView) findViewById(R.id.input_clear_image);
        editText = (EmojiEditText) findViewById(R.id.input_edit);
        okText = (TextView) findViewById(R.id.input_ok_text);
        inputLayout = findViewById(R.id.input_layout);

        // Ok starts enabled and nothing here disables it, so taps reach the listener even when the
        // field is empty.
        okText.setEnabled(true);

        bindListeners();
    }

    // Focuses the edit text and brings up the soft keyboard
    Handler handler = new Handler() {
        // The message content is ignored: any message focuses the field and asks the input method
        // to show, skipping that step when the service is absent.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            editText.setFocusable(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };

    public void postShowKeyboard() {
        // Defers the focus-and-show step by 100 ms rather than running it now; each call queues
        // one more message.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    public void hideKeyboard() {
        editText.clearFocus();
        KeyboardUtil.hideSoftInput(getContext(), editText);
    }

    private void bindListeners() {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != listener) {
                    // The Editable argument from this class is always null, and this fires for
                    // setText calls as well as typing.
                    listener.onTextChanged(null, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText here also fires the watcher, so the listener can receive the empty text
                // twice in one tap.
                editText.setText("");
                if (null != listener) {
                    listener.onTextChanged(null, "");
                }
            }
        });

        okText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOkClick();
                }
            }
        });

        // A no-op click listener makes the layout itself clickable, so taps on its background are
        // consumed instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setText(String text) {
        // Null becomes the empty string; the value is kept in the field and pushed to the edit
        // text, which fires the watcher.
        if (null == text) {
            text = "";
        }
        this.text = text;
        editText.setText(text);
    }

    public interface InputListener {
        void onOkClick();
        void onTextSubmit(String text);
        void onTextChanged(Editable editable, CharSequence text);
    }

    /**
     * Only one listener is held: a new one replaces the old, and null silences all callbacks.
     */
    InputListener listener;
    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

}
