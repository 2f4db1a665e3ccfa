/*
 * Provides a text-entry panel for posting a topic, with cancel and send actions reported to a
 * single OnEditActionListener. initViews inflates the layout, wires the click listeners and a
 * TopicTextInputFilter, and attaches a text watcher. submit checks the trimmed text for emptiness
 * and for a 35-unit length limit, then hides the keyboard, fires ACTION_SEND and clears the field.
 * cancelEdit hides the keyboard, fires ACTION_CANCEL and clears the field. In both cases the
 * listener runs before the field is cleared, so it can still read getText() inside onAction.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;

public class PostTopicEditView extends FrameLayout
{
    protected static final String TAG = PostTopicEditView.class.getSimpleName();

    // views
    private View rootView;
    private View paddingView;
    private TextView cancelText;
    private TextView sendText;
    TextView textLenText;
    EmojiEditText textEdit;

    private OnEditActionListener listener;

    /**
     * Action codes passed to onAction: cancelEdit sends ACTION_CANCEL and submit sends
     * ACTION_SEND.
     */
    public static interface OnEditActionListener
    {
        public static final int ACTION_SEND = 0;
        public static final int ACTION_OPEN = 1;
        public static final int ACTION_CANCEL = 2;  // 取消输入

        void onAction(int action);
    }

    public PostTopicEditView(Context context)
    {
        super(context);
        initViews();
    }

    public PostTopicEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }
    
    public void setListener(OnEditActionListener l)
    {
        listener = l;
    }

    /**
     * Clears any previous text and focuses the field, then posts a focus task 50 ms later on a
     * Handler bound to the calling thread's looper.
     */
    public void focusInput() {

        textEdit.setText("");
        textEdit.requestFocus();

        PostTopicEditFocusTask focusTask = new PostTopicEditFocusTask(this);

        (new Handler()).postDelayed(focusTask, 50);
    }

    private void initViews()
    {
        // The layout is inflated with a null parent, so its root's layout params are not applied
        // and explicit match-parent params are given instead; only after addView can the
        // findViewById calls below find the children.
        rootView = inflate(getContext(), R.layout.post_topic_edit_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);

        paddingView = findViewById(R.id.padding_view);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        sendText = (TextView) findViewById(R.id.send_text);
        textLenText = (TextView) findViewById(R.id.text_len_text);
        textEdit = (EmojiEditText) findViewById(R.id.text_edit);

        // 监听padding view的点击
        paddingView.setOnClickListener(new PostTopicEditPaddingClickListener(this));

        cancelText.setOnClickListener(new PostTopicEditCancelClickListener(this));

        sendText.setOnClickListener(new PostTopicEditSendClickListener(this));

        rootView.setOnClickListener(new PostTopicEditRootClickListener(this));

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new TopicTextInputFilter();
        textEdit.setFilters(filters);

        textEdit.addTextChangedListener(new PostTopicEditTextWatcher(this));
    }

    final void cancelEdit() {

        KeyboardUtil.hideKeyboard(getContext(), textEdit);

        if (listener != null) {
            listener.onAction(OnEditActionListener.ACTION_CANCEL);
        }

        textEdit.setText("");
    }

    final void submit() {

        String content = getText();

        // Whitespace-only input also counts as empty here, because getText trims.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.post_topic_send_text_empty);
            return;
        }

        // The limit of 35 is measured by StringUtils.getLength, not String.length(). The same
        // number fills the format placeholder in the toast.
        if (StringUtils.getLength(content) > 35) {
            String tips = ResourceUtils.getString(R.string.post_topic_send_text_too_long_format);
            tips = String.format(tips,  35);

            ToastUtils.show(tips);
            return;
        }

        // 关闭输入法
        KeyboardUtil.hideKeyboard(getContext(), textEdit);

        if (listener != null)
            listener.onAction(OnEditActionListener.ACTION_SEND);

        textEdit.setText("");
    }

    public String getText() {

        // Leading and trailing whitespace is stripped, so "  hi " comes back as "hi".
        return textEdit.getText().toString().trim();
    }

}
