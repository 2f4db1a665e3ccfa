/*
 * Runs the chat input bar: a text field with a send button, an emoji panel and a touch-driven
 * audio button. switchMode sets visibility, keyboard focus and the audio icon for one of four
 * ToolMode states, but the emoji and audio panels appear only through handler messages posted 150
 * ms after the keyboard is hidden. startRecording creates an AudioRecorder on a fixed temp file;
 * finishRecording stops it and hands path and duration to ChatToolListener only when it lasted at
 * least MIN_RECORD_MS. The handler and each view listener are separate objects built with this
 * layout.
 */
package com.cynotro.pingo.chat.ui;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.EmojiGroupView;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.media.audio.AudioRecorder;
import com.cynotro.pingo.media.audio.AudioRecorderManager;
import com.cynotro.pingo.util.ImageUtil;

/**
 * 底部操作菜单栏
 *
 */
public class CopyOfChatToolLayout extends FrameLayout {

	/**
	 * Recordings shorter than this, in ms, are dropped with a toast by finishRecording; both
	 * limits are also passed to the AudioRecorder constructor.
	 */
	public static final long MIN_RECORD_MS = 1000L;  // 最短录音时长（不够时长时弹tips）
    public static final long MAX_RECORD_MS = 60000L; // 最长录音时长

    enum ToolMode {
        Init, Text, Emoji, Audio,
    }
    /**
     * Assigned only at the end of switchMode, so it already names the new mode while a delayed
     * emoji or audio message is still pending.
     */
    ToolMode mode = ToolMode.Init;

    private ImageView audioIcon; // 左侧语音 ICON
    private ImageView emojiIcon; // 左侧表情 ICON
    private ImageView moreIcon;  // 左侧更多 ICON

    View audioLayout;            // 左侧手指按住 布局

    TextView sendText;
    Button audioButton;             // 左侧手指按住 语音模式
    TextView audioTips;          // 手指按住时 Tips
    TextView audioTime;          // 手指按住时 录音时长
    DecibelView decibelView;     // 手指按住时 音量组件

    EditText inputEdit;          // 右侧文字输入框 文字模式

    View expandView;
    EmojiGroupView emojiView; // 表情面板

    /**
     * Doubles as toggle state: if it is showing, togglePhotoDialog dismisses it, otherwise a new
     * one replaces it, so a dialog closed by an outside touch is rebuilt on the next toggle.
     */
    OperaMenuDialog photoDialog;      // 选择图片对话框

    private String draft;        // 草稿

    /** Listener **/
    public interface ChatToolListener {
        void onAudioRecorded(String audioPath, long duration);
        void onTextInputShown();
        void onTextSent(String text);
    }
    ChatToolListener listener;

    /** Message Handler **/
    private static final int MSG_SHOW_EMOJI = 2;
    private static final int MSG_SHOW_AUDIO = 3;
    private static final int MSG_SHOW_TEXT  = 4;
    /**
     * Built with this layout; switchMode posts MSG_SHOW_EMOJI or MSG_SHOW_AUDIO to it with a 150
     * ms delay, so those panels show up on a later pass of the message loop, not inside
     * switchMode.
     */
    Handler handler = new ToolMessageHandler(this);

    /**
     * Non-null while a recording runs: startRecording creates it only when null, and
     * finishRecording and resetAudioUi set it back to null.
     */
    private AudioRecorder recorder;
    private String audioPath;

    public CopyOfChatToolLayout(final Context context) {
        super(context);
        initViews();
        bindListeners();
    }

    public CopyOfChatToolLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyOfChatToolLayout(final Context context,
                                final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        bindListeners();
    }

    /**
     * 初始化 View
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_tool, this);

        emojiIcon   = (ImageView) findViewById(R.id.chat_emoji_ic_image);
        moreIcon    = (ImageView) findViewById(R.id.chat_more_ic_image);
        audioIcon   = (ImageView) findViewById(R.id.chat_audio_ic_image);
        inputEdit   = (EditText)  findViewById(R.id.chat_input_edit);
        sendText    = (TextView)  findViewById(R.id.chat_send_text);
        expandView  =             findViewById(R.id.chat_tool_expand_fly);
        emojiView   = (EmojiGroupView) findViewById(R.id.chat_emoji_view);

        audioLayout = findViewById(R.id.chat_audio_ly);
        audioButton = (Button)    findViewById(R.id.chat_audio_button);
        audioTips   = (TextView)  findViewById(R.id.chat_audio_tips_text);
        audioTime   = (TextView)  findViewById(R.id.chat_audio_time_text);
        decibelView = (DecibelView) findViewById(R.id.chat_audio_decibel);
        
        // Built once per instance, so every recording targets the same file, including one already
        // handed to onAudioRecorded.
        audioPath = PathConfig.getStorageDir() + "/audio_tmp.amr";
    }
    
    /**
     * Enables or disables the three left icons together and dims them: alpha 0xff (255, fully
     * opaque) when enabled, 0x33 (51 of 255, about 20%) when disabled.
     */
    private void setToolIconsEnabled(boolean enabled) {
    	audioIcon.setEnabled(enabled);
    	emojiIcon.setEnabled(enabled);
    	moreIcon.setEnabled(enabled);
    	
    	if(enabled) {
    		audioIcon.setAlpha(0xff);
        	emojiIcon.setAlpha(0xff);
        	moreIcon.setAlpha(0xff);
    	} else {
    		audioIcon.setAlpha(0x33);
        	emojiIcon.setAlpha(0x33);
        	moreIcon.setAlpha(0x33);
    	}
    }

    /**
     * 结束录音
     */
    final void finishRecording() {
        // Does nothing if no recording is active. The duration is read before stop(), and recorder
        // is cleared before resetAudioUi, whose cancel branch therefore skips the recording just
        // stopped. A 700 ms press only shows a toast, since 700 < 1000; a 3200 ms press calls
        // onAudioRecorded(audioPath, 3200).
        if (recorder != null) {
            long dur = recorder.getDuration();
            recorder.stop();
            recorder = null;

            resetAudioUi();
            // 时间太短时提示
            if (dur < MIN_RECORD_MS) {
                ToastUtils.show(R.string.chat_index_audio_duration_too_short);
            } else {
                // 时间正常发送
                if (listener != null) {
                    listener.onAudioRecorded(audioPath, dur);
                }
            }
        }
    }

    /**
     * 重置语音 UI
     */
    final void resetAudioUi() {
        // Restores the press-to-speak hint and hides the timer and decibel view; finishRecording
        // calls it after clearing recorder, so the cancel below only hits a recording still
        // running.
        audioTips.setVisibility(View.VISIBLE);
        audioTips.setText(ResourceUtils.getString(R.string.chat_press_speek));
        audioTime.setVisibility(View.INVISIBLE);
        decibelView.setVisibility(View.GONE);
        // 停止录音
        if (recorder != null) {
            // Cancel rather than stop: a recording aborted here never reaches onAudioRecorded.
            recorder.cancel();
            recorder = null;
        }
    }

    /**
     * 开始录音
     */
    final void startRecording() {
        // Runs before the permission check, so the shared manager is stopped even when recording
        // cannot start.
        AudioRecorderManager.getInstance().stop();

        // 没有录音权限时提示
        if (!AudioRecorder.hasPermission()) {
            ToastUtils.show(R.string.chat_audio_not_audio_permission);
        } else if (recorder == null) {
            // 开始录音
            recorder = new AudioRecorder(audioPath, MIN_RECORD_MS, MAX_RECORD_MS);
            // Reached only when permission is granted and no recorder exists, so a second start
            // during a recording is ignored; the start and error callbacks are attached after
            // start() returns.
            recorder.start();
            decibelView.setVisibility(View.VISIBLE);
            audioTips.setVisibility(View.INVISIBLE);
            audioTime.setText("0\"");
            audioTime.setVisibility(View.VISIBLE);

            // 监听录音状态
            recorder.setStartCallback(new RecordStartCallback(this));
            recorder.setErrorCallback(new RecordErrorCallback(this));
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
    	// Each listener is its own object holding this layout; the keyboard listener is registered
    	// with whatever activity BaseActivity.getTopActivity() returns during construction, not
    	// with this view's context.
    	emojiIcon.setOnClickListener(new EmojiButtonClickListener(this));
    	audioIcon.setOnClickListener(new AudioButtonClickListener(this));
        audioButton.setOnTouchListener(new AudioTouchListener(this));

        sendText.setOnClickListener(new SendClickListener(this));

        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        KeyboardUtil.setKeyboardListener(BaseActivity.getTopActivity(), new KeyboardVisibilityListener(this));

        moreIcon.setOnClickListener(new MoreButtonClickListener(this));
    }

    /**
     * 判断事件是否在 view 内
     */
	private boolean isEventInView(View v, MotionEvent e) {
        // Tests the event's local x and y against (0,0)-(width,height), so the event must be in
        // v's coordinates; for a 200x80 button, (150, 90) is outside because 90 is not below 80.
        RectF r = new RectF();
        r.set(0, 0, v.getWidth(), v.getHeight());
        return r.contains(e.getX(), e.getY());
    }

    /**
     * 判断事件是否在 Rect 内
     */
    private boolean isEventInRect(RectF r, MotionEvent e) {
        return (r == null) ? false : r.contains(e.getX(), e.getY());
    }

    /**
     * 切换 Tool 模式
     */
    private void switchMode(ToolMode toMode) {
        // mode is assigned only after the switch, so anything called from a branch, like
        // onTextInputShown, still sees the previous mode through isInEmojiOrAudioMode.
        switch (toMode) {
            // 初始状态：收起表情与键盘
            case Init:
                expandView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                emojiView.reset();

                // 文字发送状态
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    // The send button shows only when the field has text (TextUtils.isEmpty treats
                    // null and length 0 as empty); Text and Emoji repeat this check.
                    sendText.setVisibility(View.GONE);
                } else {
                    sendText.setVisibility(View.VISIBLE);
                }

                inputEdit.clearFocus();
                KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);

                audioLayout.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);

                audioIcon.setImageResource(R.drawable.ic_chat_audio);
                break;

            // 文字模式转换
            case Text:
                expandView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                emojiView.reset();

                audioLayout.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);

                // 文字发送状态
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setVisibility(View.GONE);
                } else {
                    sendText.setVisibility(View.VISIBLE);
                }

                // Text is the one mode that focuses the field and asks for the keyboard, then
                // notifies the listener.
                inputEdit.requestFocus();
                KeyboardUtil.showSoftInput(AppContext.getContext(), inputEdit);

                audioIcon.setImageResource(R.drawable.ic_chat_audio);

                // 通知 Listener 输入框展开
                if (listener != null) {
                    listener.onTextInputShown();
                }
                break;

            // 表情模式转换
            case Emoji:
                // The field stays visible but unfocused; expandView and emojiView are not touched
                // in this branch, only the delayed MSG_SHOW_EMOJI is posted.
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.clearFocus();
                KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);

                // 文字发送状态
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setVisibility(View.GONE);
                } else {
                    sendText.setVisibility(View.VISIBLE);
                }

                handler.sendEmptyMessageDelayed(MSG_SHOW_EMOJI, 150L);

                audioIcon.setImageResource(R.drawable.ic_chat_audio);
                break;

            case Audio:
                // Hides the field and send button; audioLayout is not shown here but by the
                // MSG_SHOW_AUDIO message 150 ms later.
                inputEdit.clearFocus();
                KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);

                inputEdit.setVisibility(View.GONE);
                sendText.setVisibility(View.GONE);

                // 音频切换键盘
                audioIcon.setImageResource(R.drawable.ic_chat_soft_input);

                handler.sendEmptyMessageDelayed(MSG_SHOW_AUDIO, 150L);
                break;

            default:
                break;
        }

        mode = toMode;
    }

    /**
     * 切换相册选择框
     */
    final void togglePhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        } else {
            // A fresh dialog on the current top activity each time; only the first two array
            // entries become items, so the string array needs at least two, and the item listener
            // gets the same array.
            photoDialog = new OperaMenuDialog(BaseActivity.getTopActivity());
            photoDialog.setTitle(R.string.tips);
            String[] array = ResourceUtils.getStringArray(R.array.chat_index_select_photo_array);
            photoDialog.addItem(array[0]);
            photoDialog.addItem(array[1]);
            photoDialog.setItemListener(new PhotoDialogItemListener(this, array));
            photoDialog.setCanceledOnTouchOutside(true);

            photoDialog.show();
        }
    }

    /**
     * 打开图库
     */
    final void openGallery() {
        // Request code 2 here and 1 in openCamera; whoever handles the result must match these
        // numbers.
        ImageUtil.pickImage(BaseActivity.getTopActivity(), 2);
    }

    /**
     * 打开相机
     */
    final void openCamera() {
        ImageUtil.startCamera(BaseActivity.getTopActivity(), 1);
    }

    public void setToolListener(ChatToolListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏 KeyBoard
     */
    public void hideKeyboard() {
    	inputEdit.clearFocus();
        KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    public void setInputText(String text) {
    	// setText triggers the InputTextWatcher registered in bindListeners, just as typing would.
    	inputEdit.setText(text);
    }

    public void resetMode() {
        switchMode(ToolMode.Init);
    }

    public boolean isInEmojiOrAudioMode() {
        // True as soon as switchMode runs, even while the panel's 150 ms delayed message has not
        // been handled yet.
        return mode == ToolMode.Emoji || mode == ToolMode.Audio;
    }

    /**
     * 设置草稿
     */
    public void setDraft(String draft) {
        this.draft = draft;
    }
}
