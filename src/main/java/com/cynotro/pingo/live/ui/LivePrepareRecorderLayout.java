/*
 * Setup screen shown before a live broadcast starts. It holds a title field with a length counter,
 * a square poster with a change button and loading image, a share section, and start, close and
 * switch-camera buttons whose taps go to a RecorderActionListener. Tapping the title or the
 * keyboard appearing calls slideOut, which lifts the root layout, hides the other controls, shows
 * the counter and focuses the title. The keyboard closing while inputFocused is set calls
 * setInputFocus(false) and then slideIn. inputFocused is the state shared by these paths, the root
 * touch listener and isInputFocused.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.live.helper.TipsHelper;
import com.cynotro.pingo.share.platform.ShareManager;
import com.cynotro.pingo.topic.post.ui.PostTitleInputFilter;

public class LivePrepareRecorderLayout extends LinearLayout {


    // ==========================================================================================================
    // + Const
    // ==========================================================================================================

    private static final String TAG = "LivePrepareRecorderLayout";


    // ==========================================================================================================
    // + Fields
    // ==========================================================================================================

    boolean inputFocused;

    RecorderActionListener listener;


    // ==========================================================================================================
    // + Views
    // ==========================================================================================================

    ImageView posterLoadingImage;

    private RelativeLayout rootLayout;

    private EditText titleEdit;

    private TextView startText;

    private ImageView switchCameraButton;

    private ImageView closeButton;

    private LinearLayout posterChangeLayout;

    private ImageView posterImage;

    private TextView titleCountText;

    private LinearLayout titleCountLayout;

    private RelativeLayout posterLayout;

    private LiveShareLayout shareLayout;


    // ==========================================================================================================
    // + Constructors & init
    // ==========================================================================================================

    public LivePrepareRecorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivePrepareRecorderLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_prepare_layout, this);

        titleEdit = (EditText) findViewById(R.id.live_title_text);
        startText = (TextView) findViewById(R.id.live_start_text);
        closeButton = (ImageView) findViewById(R.id.live_close_before_start_image);
        switchCameraButton = (ImageView) findViewById(R.id.live_switch_camera_before_start_image);
        posterImage = (ImageView) findViewById(R.id.live_poster_image);
        titleCountText = (TextView) findViewById(R.id.live_title_cnt_text);
        posterLayout = (RelativeLayout) findViewById(R.id.live_poster_layout);
        shareLayout = (LiveShareLayout) findViewById(R.id.live_share_layout);

        // 准备直播样式
        rootLayout = (RelativeLayout) findViewById(R.id.live_prepare_root_layout);
        titleCountLayout = (LinearLayout) findViewById(R.id.live_prepare_title_cnt_layout);
        posterChangeLayout = (LinearLayout) findViewById(R.id.live_poster_change_layout);

        //更改封面加载动画
        posterLoadingImage = (ImageView) findViewById(R.id.live_prepare_poster_loading_image);



        TipsHelper.showTips(getContext(), rootLayout, R.id.live_share_layout);
        shareLayout.init();

        // 调整封面大小
        adjustPosterSize();

        initListeners();
    }


    // ==========================================================================================================
    // + Public apis
    // ==========================================================================================================

    /**
     * 标题长度
     */
    public int getTitleLength() {
        // Measures the trimmed title through StringUtils.getLength. updateTitleCount measures the
        // untrimmed text, so leading or trailing spaces can make the counter read higher than this
        // value.
        return StringUtils.getLength(titleEdit.getText().toString().trim());
    }

    public String getTitle() {
        // Returns the same trimmed text whose length getTitleLength reports.
        return titleEdit.getText().toString().trim();
    }

    // ==========================================================================================================
    // + Inner apis
    // ==========================================================================================================

    private void initListeners() {
        posterChangeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each button tap here is forwarded only when a listener is set; with none, the
                // tap does nothing.
                if(listener != null) {
                    listener.onPosterClicked();
                }

            }
        });

        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onStartClicked();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        switchCameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSwitchCameraClicked();
                }
            }
        });

        titleEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field lifts the form and requests focus and the keyboard through
                // slideOut, even if the keyboard is already up.
                slideOut();
            }
        });

        titleEdit.setFilters(new InputFilter[] { new PostTitleInputFilter() });

        // The keyboard listener is registered on whatever BaseActivity.getTopActivity() returns
        // while this view is being built.
        KeyboardUtil.setKeyboardListener(BaseActivity.getTopActivity(), new KeyboardUtil.KeyboardListener() {
            @Override
            public void onEditModeChanged(boolean isShowing) {
                if (!isShowing) {
                    // Only a keyboard that closes while the title is being edited clears focus and
                    // slides the form back. setInputFocus(false) runs first, so inputFocused is
                    // already false when slideIn runs.
                    if (inputFocused) {
                        setInputFocus(false);
                        slideIn();
                    }
                } else {
                    // A keyboard opened some other way also lifts the form. slideOut sets
                    // inputFocused through setInputFocus(true) before the keyboard reports back,
                    // so its own keyboard request does not trigger a second slideOut.
                    if (!inputFocused) {
                        slideOut();
                    }
                }
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter is rebuilt on every change from the full, untrimmed text.
                updateTitleCount(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 输入标题时拦截触摸事件
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning inputFocused consumes touches that reach the root layout while the
                // title is being edited, so they do not pass on to its parents; at other times
                // they pass through.
                return inputFocused;
            }
        });
    }

    final void updateTitleCount(String text) {
        // The limit is 18 units as counted by StringUtils. Within it the counter reads e.g.
        // "7/18". Beyond it, it reads e.g. "20/18" with "20" in red, the span covering the first
        // two characters.
        int len = StringUtils.getLength(text);
        if (len <= 18) {
            String cntText = String.format("%d/%d", len, 18);
            titleCountText.setText(cntText);
        } else {
            String countStrNormal = String.valueOf(len);
            String countStrHighlighted = "/" + 18;
            // normalCharNum is the digit count of len, taken before the suffix is appended, so the
            // red span ends right after the number; for 123 it covers three characters.
            int normalCharNum = countStrNormal.length();
            countStrNormal += countStrHighlighted;
            SpannableString spanCountSS = new SpannableString(countStrNormal);
            int color = ResourceUtils.getColor(R.color.post_topic_text_chars_len_tips_red);
            spanCountSS.setSpan(new ForegroundColorSpan(color), 0, normalCharNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleCountText.setText(spanCountSS);
        }
        // The hint check uses the raw character count, so it fires only when the field is
        // completely empty, not when it holds only spaces.
        if (text.length() == 0) {
            titleEdit.setHint(R.string.live_title);
        }
    }

    public ShareManager.ShareInfo getShareInfo() {
        // Returns shareLayout's shareInfo field as it stands at the time of the call.
        return shareLayout.shareInfo;
    }

    // 调整封面大小
    private void adjustPosterSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        // The poster becomes a square 272 px narrower than the screen, e.g. 808 by 808 px on a
        // 1080 px-wide screen. The cast requires posterLayout to carry RelativeLayout.LayoutParams
        // from the inflated layout.
        params.width = ScreenUtils.getScreenWidth(getContext()) - 272;
        params.height = params.width;
        posterLayout.setLayoutParams(params);
    }

    // ==========================================================================================================
    // + Animations
    // ==========================================================================================================

    final void slideOut() {
        // The offset is the screen height divided by 4 in integer pixels, e.g. -480 on a 1920
        // px-tall screen.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", -ScreenUtils.getScreenHeight(getContext()) / 4);
        outAnim.setDuration(200);
        titleCountLayout.setVisibility(VISIBLE);

        outAnim.start();
        // INVISIBLE rather than GONE keeps each control's space, so the layout does not reflow
        // while the root is translated.
        switchCameraButton.setVisibility(INVISIBLE);
        closeButton.setVisibility(INVISIBLE);
        posterLayout.setVisibility(INVISIBLE);
        shareLayout.setVisibility(INVISIBLE);
        startText.setVisibility(INVISIBLE);
        // This also sets inputFocused to true, which the keyboard listener and the root touch
        // listener read.
        setInputFocus(true);

    }

    final void slideIn() {
        // slideIn does not touch focus or the keyboard; the keyboard-close path clears focus
        // itself just before calling it.
        final ObjectAnimator inAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", 0f);
        inAnim.setDuration(200);
        titleCountLayout.setVisibility(INVISIBLE);
        inAnim.start();
        switchCameraButton.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        posterLayout.setVisibility(VISIBLE);
        shareLayout.setVisibility(VISIBLE);
        startText.setVisibility(VISIBLE);
    }

    public void setInputFocus(boolean focus) {
        // inputFocused is updated before the keyboard is asked to show or hide.
        inputFocused = focus;
        if (focus) {
            titleEdit.requestFocus();
            KeyboardUtil.showKeyboard(getContext(), titleEdit);
        } else {
            titleEdit.clearFocus();
            KeyboardUtil.hideKeyboard(getContext(), titleEdit);
        }
    }

    public void loadPoster(String url) {
        // The loading image stays visible until the ImageLoader completion callback for this load
        // hides it.
        posterLoadingImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, posterImage, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadComplete(String url, Bitmap bitmap) {
                posterLoadingImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    public boolean isInputFocused() {
        return inputFocused;
    }


    /**
     * Replaces any earlier listener. The click handlers read this field at tap time, so it can be
     * set after construction.
     */
    public void setListener(RecorderActionListener listener) {
        this.listener = listener;
    }

    /**
     * 直播行为监听器，外面类实现这个接口就可以获取直播页面的行为
     */
    public interface RecorderActionListener {
        void onStartClicked();

        void onCloseClicked();

        void onSwitchCameraClicked();

        void onPosterClicked();
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && inputFocused) {
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
