/*
 * Builds the chat input bar and moves it between four modes: Init, Text with the keyboard, and the
 * Emoji and Audio panels. switchMode sets visibility, focus and keyboard state and then records
 * toolMode; Emoji and Audio hide the keyboard and post a delayed handler message, and each switch
 * first removes pending ones so a message from an earlier switch is not delivered. Voice recording
 * runs through startRecording and finishRecording around one AudioRecorder field that is non-null
 * only while recording, and results leave through the ToolListener. Views are inflated and
 * listeners wired once from each constructor.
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
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.audio.AudioPlayer;
import com.cynotro.pingo.util.audio.AudioRecorder;
import com.cynotro.pingo.util.ImageUtil;

public class ChatToolLayout extends FrameLayout {
    /**
     * Longest and shortest voice clips in milliseconds, 60 s and 1 s; both go to each
     * AudioRecorder, and finishRecording also rejects clips under MIN_AUDIO_MS.
     */
    public static final long MAX_AUDIO_MS = 60000;
    public static final long MIN_AUDIO_MS = 1000;
    /**
     * switchMode removes codes 2 and 3 by literal value, so MSG_SHOW_EMOJI and MSG_SHOW_AUDIO must
     * keep these values.
     */
    static final int MSG_LAYOUT_CHANGED = 4;
    static final int MSG_SHOW_EMOJI = 2;
    static final int MSG_SHOW_AUDIO = 3;
    Button audioButton;
    View audioLayout;
    /**
     * Built once in initViews under the temp dir; every recording is given this same path, so a
     * path handed to onAudioSent is also the one the next recording gets.
     */
    private String audioPath;
    TextView audioTimeText;
    TextView audioTipsText;
    private ImageView audioIcon;
    DecibelView decibelView;
    private String draft;
    EditText inputEdit;
    View expandPanel;
    EmojiGroupView emojiView;
    private ImageView emojiIcon;
    private ImageView photoIcon;
    TextView sendText;
    OperaMenuDialog photoDialog;
    ToolListener toolListener;
    /**
     * Set only between startRecording and finishing or resetting; startRecording will not create a
     * second one while it is set.
     */
    private AudioRecorder recorder;
    /**
     * Starts as Init without switchMode having run, so the views begin in the state the layout
     * file gives them.
     */
    ToolMode toolMode = ToolMode.Init;
    /**
     * ToolLayoutHandler gets this layout and receives the delayed messages posted by switchMode.
     */
    Handler handler = new ToolLayoutHandler(this);

    public ChatToolLayout(Context context) {
        super(context);
        initViews();
        initListeners();
    }

    public ChatToolLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initListeners();
    }

    public ChatToolLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up each child once after inflating into this FrameLayout; every other method works
     * through these fields.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_tool_layout, this);
        emojiIcon = (ImageView) findViewById(R.id.chat_emoji_ic_image);
        photoIcon = (ImageView) findViewById(R.id.chat_photo_ic_image);
        audioIcon = (ImageView) findViewById(R.id.chat_audio_ic_image);
        inputEdit = (EditText) findViewById(R.id.chat_input_edit);
        sendText = (TextView) findViewById(R.id.chat_send_text);
        expandPanel = findViewById(R.id.chat_tool_expand_fly);
        emojiView = (EmojiGroupView) findViewById(R.id.chat_emoji_view);
        audioLayout = findViewById(R.id.chat_audio_ly);
        audioButton = (Button) findViewById(R.id.chat_audio_button);
        audioTipsText = (TextView) findViewById(R.id.chat_audio_tips_text);
        audioTimeText = (TextView) findViewById(R.id.chat_audio_time_text);
        decibelView = (DecibelView) findViewById(R.id.chat_audio_decibel);
        audioPath = String.valueOf(PathConfig.getTempDir()) + "/audio_tmp.amr";
    }

    /**
     * Alpha 51 of 255 is 20% opacity, so disabled icons are dimmed as well as made unclickable;
     * 255 restores full opacity.
     */
    void setToolIconsEnabled(boolean enabled) {
        audioIcon.setEnabled(enabled);
        emojiIcon.setEnabled(enabled);
        photoIcon.setEnabled(enabled);
        if (enabled) {
            audioIcon.setAlpha(255);
            emojiIcon.setAlpha(255);
            photoIcon.setAlpha(255);
        } else {
            audioIcon.setAlpha(51);
            emojiIcon.setAlpha(51);
            photoIcon.setAlpha(51);
        }
    }

    /**
     * Ends a live recording and either sends or rejects it; with no recorder it does nothing.
     */
    final void finishRecording() {
        if (recorder != null) {
            long duration = recorder.getDurationMillis();
            recorder.stop();
            // Cleared before resetRecordingUi, which would otherwise call cancel() on this
            // recorder that was just stopped.
            recorder = null;
            resetRecordingUi();
            // Clips shorter than 1000 ms only show a toast: an 800 ms clip is reported too short
            // and onAudioSent is not called.
            if (duration < MIN_AUDIO_MS) {
                ToastUtils.show(R.string.chat_index_audio_duration_too_short);
            } else if (toolListener != null) {
                toolListener.onAudioSent(audioPath, duration);
            }
        }
    }

    /**
     * Restores the idle press-to-speak state; if a recorder is still set it is cancelled and
     * dropped, so calling this mid-recording abandons the clip instead of sending it.
     */
    final void resetRecordingUi() {
        audioTipsText.setVisibility(View.VISIBLE);
        audioTipsText.setText(ResourceUtils.getString(R.string.chat_press_speek));
        audioTimeText.setVisibility(View.INVISIBLE);
        decibelView.setVisibility(View.GONE);
        if (recorder != null) {
            recorder.cancel();
            recorder = null;
        }
    }

    final void startRecording() {
        // Stops any playback before recording starts.
        AudioPlayer.getInstance().stop();
        // Without record permission only a toast appears and no recorder is created.
        if (!AudioRecorder.hasRecordPermission()) {
            ToastUtils.show(R.string.chat_audio_not_audio_permission);
        } else if (recorder == null) {
            recorder = new AudioRecorder(audioPath, MIN_AUDIO_MS, MAX_AUDIO_MS);
            recorder.start();
            decibelView.setVisibility(View.VISIBLE);
            audioTipsText.setVisibility(View.INVISIBLE);
            // The time label starts at 0; the double quote marks seconds.
            audioTimeText.setText("0\"");
            audioTimeText.setVisibility(View.VISIBLE);
            recorder.setAmplitudeListener(new RecordProgressListener(this));
            recorder.setListener(new RecordEventListener(this));
        }
    }

    /**
     * Each listener object is given this layout; the keyboard listener is registered against
     * whichever activity is on top when the layout is built.
     */
    private void initListeners() {
        emojiIcon.setOnClickListener(new EmojiModeClickListener(this));
        audioIcon.setOnClickListener(new AudioToggleListener(this));
        audioButton.setOnTouchListener(new VoiceTouchListener(this));
        sendText.setOnClickListener(new SendClickListener(this));
        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        KeyboardUtil.addKeyboardListener(BaseActivity.getTopActivity(), new ToolLayoutKeyboardListener(this));
        photoIcon.setOnClickListener(new InitModeClickListener(this));
    }

    /**
     * The rect runs from 0,0 to the view's size, so the event must be in that view's own
     * coordinates; RectF.contains excludes the right and bottom edges, so a point exactly there
     * counts as outside.
     */
    boolean isInsideView(View view, MotionEvent event) {
        RectF rect = new RectF();
        rect.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        return rect.contains(event.getX(), event.getY());
    }

    /**
     * A null rect always reports false.
     */
    boolean isInsideRect(RectF rect, MotionEvent event) {
        return rect == null ? false : rect.contains(event.getX(), event.getY());
    }

    /**
     * Callbacks fired inside, such as onTextModeEntered, still see the old toolMode because it is
     * assigned last.
     */
    void switchMode(ToolMode mode) {
        // Drops any pending show-emoji or show-audio message so that a request from an earlier
        // switch is not delivered after this one.
        handler.removeMessages(2);
        handler.removeMessages(3);
        switch (mode) {
            case Init:
                expandPanel.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                emojiView.reset();
                // The send button shows only when there is text, in every mode but Audio, where it
                // is always hidden.
                if (TextUtils.isEmpty(inputEdit.getText())) {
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
            case Text:
                expandPanel.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                emojiView.reset();
                audioLayout.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setVisibility(View.GONE);
                } else {
                    sendText.setVisibility(View.VISIBLE);
                }
                inputEdit.requestFocus();
                KeyboardUtil.showSoftInput(AppContext.getContext(), inputEdit);
                audioIcon.setImageResource(R.drawable.ic_chat_audio);
                if (toolListener != null) {
                    toolListener.onTextModeEntered();
                }
                break;
            case Emoji:
                // Unlike Audio, Emoji mode keeps the edit visible and only drops its focus and the
                // keyboard.
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.clearFocus();
                KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    sendText.setVisibility(View.GONE);
                } else {
                    sendText.setVisibility(View.VISIBLE);
                }
                // Showing the panel is left to the handler, 150 ms after the keyboard hide request.
                handler.sendEmptyMessageDelayed(MSG_SHOW_EMOJI, 150L);
                audioIcon.setImageResource(R.drawable.ic_chat_audio);
                break;
            case Audio:
                inputEdit.clearFocus();
                KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);
                // Audio mode hides the edit and send button and swaps the audio icon for the
                // soft-input icon.
                inputEdit.setVisibility(View.GONE);
                sendText.setVisibility(View.GONE);
                audioIcon.setImageResource(R.drawable.ic_chat_soft_input);
                // Posted 150 ms after the keyboard hide request.
                handler.sendEmptyMessageDelayed(MSG_SHOW_AUDIO, 150L);
                break;
            default:
                break;
        }
        toolMode = mode;
    }

    /**
     * Works as a toggle: a showing dialog is dismissed and dropped, otherwise a new one is built
     * with the first two entries of chat_index_select_photo_array, which must hold at least two
     * items.
     */
    final void showPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        } else {
            photoDialog = new OperaMenuDialog(BaseActivity.getTopActivity());
            photoDialog.setTitle(R.string.tips);
            String[] options = ResourceUtils.getStringArray(R.array.chat_index_select_photo_array);
            photoDialog.addItem(options[0]);
            photoDialog.addItem(options[1]);
            photoDialog.setItemListener(new OptionChoiceListener(this, options));
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.show();
        }
    }

    /**
     * The camera uses request code 1 and the gallery uses 2, which tells the two results apart.
     */
    final void openCamera() {
        ImageUtil.startCamera(BaseActivity.getTopActivity(), 1);
    }

    final void openGallery() {
        ImageUtil.pickImage(BaseActivity.getTopActivity(), 2);
    }

    public void setToolListener(ToolListener listener) {
        toolListener = listener;
    }

    /**
     * Hides the keyboard without calling switchMode, so toolMode and the panels stay as they are.
     */
    public void hideSoftInput() {
        inputEdit.clearFocus();
        KeyboardUtil.hideSoftInput(AppContext.getContext(), inputEdit);
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
    }

    public void resetMode() {
        switchMode(ToolMode.Init);
    }

    /**
     * True only for Emoji and Audio, the modes that show a panel in place of the keyboard; Init
     * and Text give false.
     */
    public boolean isPanelShown() {
        return toolMode == ToolMode.Emoji || toolMode == ToolMode.Audio;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    enum ToolMode {
        Init,
        Text,
        Emoji,
        Audio
    }

    /**
     * When called from finishRecording, onAudioSent gets the shared temp path and a duration of at
     * least MIN_AUDIO_MS.
     */
    public interface ToolListener {
        void onAudioSent(String path, long duration);

        void onTextModeEntered();

        void onTextSent(String content);
    }
}
