/*
 * A broadcaster's control bar that inflates its own buttons and forwards makeup, mic, camera and
 * light taps to a ControlBarListener. Taps never change button state here; a button's selected
 * flag changes only through its toggle method. The switch button slides the bar and cross-fades
 * the common buttons with a scroll view. The red packet button opens the packet from the data last
 * passed to setRedPacketData.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.live.manager.LiveChatManager;
import com.cynotro.pingo.model.LiveInfo2;

/**
 * @Description: 主播控制界面
 */

public class RecordControlBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Kept to build the SwitchIconDrawable.
     */
    private Context context;

    private ControlBarListener listener;

    public interface ControlBarListener {
        void onSizeChanged(int w, int h);

        void onSwitchClick();

        void onMicClick();

        void onMakeupClick();

        void onLightClick();

        void onCameraClick();
    }

    private View panelView;
    private View commonLayout;
    private ImageView makeupButton;
    private ImageView switchButton;
    private ImageView micButton;
    private ImageView lightButton;
    private ImageView cameraButton;
    private ImageView redPacketButton;

    /**
     * Starts true, matching the scroll view starting hidden.
     */
    private boolean panelVisible = true;
    /**
     * Each flag is mirrored in its button's selected state, so selected means mic muted, makeup
     * on, light on or camera on.
     */
    private boolean micMuted = false;
    private boolean makeupOn = false;
    private boolean lightOn = false;
    private boolean cameraOn = false;

    View scrollView;
    SwitchIconDrawable switchIcon;

    /**
     * Read only when the red packet button is tapped, so a newer value set between taps is the one
     * used.
     */
    private LiveInfo2 redPacketData;

    public RecordControlBarLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RecordControlBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecordControlBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this view as root, inflate attaches the layout's children here and returns this
        // view. panelView is therefore the bar itself, and translating it moves the whole bar.
        panelView = LayoutInflater.from(getContext()).inflate(R.layout.live_recorder_controlbar,
                this);
        commonLayout = findViewById(R.id.record_common_ly);
        scrollView = findViewById(R.id.record_scrollview);
        makeupButton = (ImageView) findViewById(R.id.record_makeup);
        redPacketButton = (ImageView) findViewById(R.id.record_redpacket);
        switchButton = (ImageView) findViewById(R.id.record_switch);
        micButton = (ImageView) findViewById(R.id.record_mic);
        cameraButton = (ImageView) findViewById(R.id.record_camera);
        lightButton = (ImageView) findViewById(R.id.record_light);

        // Initial selected flags match micMuted and makeupOn being false.
        micButton.setSelected(false);
        makeupButton.setSelected(makeupOn);
        makeupButton.setOnClickListener(this);
        redPacketButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);

        // Starts hidden and transparent; animatePanel fades its alpha in when the panel is
        // switched off.
        scrollView.setAlpha(0);
        scrollView.setVisibility(View.INVISIBLE);

        // 动态生成icon
        switchIcon = new SwitchIconDrawable(context);
        switchIcon.setColor(Color.parseColor("#3c3c3c"));
        switchButton.setImageDrawable(switchIcon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_makeup:
                if (listener != null) {
                    listener.onMakeupClick();
                }
                break;

            case R.id.record_switch:
                // animatePanel ignores a request that matches the current state, so each tap flips
                // the panel.
                animatePanel(!panelVisible);
                break;

            case R.id.record_mic:
                if (listener != null) {
                    listener.onMicClick();
                }
                break;

            case R.id.record_camera:
                if (listener != null) {
                    listener.onCameraClick();
                }
                break;

            case R.id.record_light:
                if (listener != null) {
                    listener.onLightClick();
                }
                break;

            case R.id.record_redpacket:
                // Needs both the live info and its red packet; the manager is looked up by live
                // id, and otherwise the tap does nothing.
                if (redPacketData != null && redPacketData.redPacket != null) {
                    LiveChatManager.getInstance(redPacketData.id).openRedPacket(redPacketData.redPacket.packetId);
                }
                break;
        }
    }

    public void toggleMic() {
        // Selected shows muted, and the toast names the new state.
        if (!micMuted) {
            micMuted = true;
            micButton.setSelected(true);
            ToastUtils.show(R.string.live_close_mic);
        } else {
            micMuted = false;
            micButton.setSelected(false);
            ToastUtils.show(R.string.live_open_mic);
        }
    }

    public void toggleMakeup() {
        // Same pattern as toggleMic, but selected means the filter is on.
        if (!makeupOn) {
            makeupOn = true;
            makeupButton.setSelected(true);
            ToastUtils.show(R.string.live_open_filter);
        } else {
            makeupOn = false;
            makeupButton.setSelected(false);
            ToastUtils.show(R.string.live_close_filter);
        }
    }

    public void toggleLight() {
        // Light and camera show no toast; only the selected flag follows the state.
        if (!lightOn) {
            lightOn = true;
            lightButton.setSelected(true);
        } else {
            lightOn = false;
            lightButton.setSelected(false);
        }
    }

    public void toggleCamera() {
        if (!cameraOn) {
            cameraOn = true;
            cameraButton.setSelected(true);
        } else {
            cameraOn = false;
            cameraButton.setSelected(false);
        }
    }

    public void setLightVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
        if (visible) {
            lightButton.setVisibility(View.VISIBLE);
        } else {
            lightButton.setVisibility(View.GONE);
        }
    }

    public void setMakeupVisible(boolean visible) {
        if (visible) {
            makeupButton.setVisibility(View.VISIBLE);
        } else {
            makeupButton.setVisibility(View.GONE);
        }
    }

    public void setRedPacketData(LiveInfo2 data) {
        redPacketData = data;
    }

    /**
     * Hiding slides the bar left by the common layout's current width, fades the common buttons
     * out and fades the scroll view in; showing reverses all three. The translation gives only an
     * end value, so it starts from wherever the bar is, while both fades jump to their start
     * alpha. panelVisible flips before the animators start, so a tap mid-animation starts the
     * reverse at once.
     */
    private void animatePanel(boolean on) {
        if (panelVisible != on) {
            ObjectAnimator panelAnimator, commonLayoutAnimator, scrollAnimator;
            if (on) {
                panelAnimator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_X, 0);
                commonLayoutAnimator = ObjectAnimator.ofFloat(commonLayout, View.ALPHA, 0, 1);
                scrollAnimator = ObjectAnimator.ofFloat(scrollView, View.ALPHA, 1, 0);
            } else {
                panelAnimator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_X, commonLayout.getWidth() * -1);
                commonLayoutAnimator = ObjectAnimator.ofFloat(commonLayout, View.ALPHA, 1, 0);
                scrollAnimator = ObjectAnimator.ofFloat(scrollView, View.ALPHA, 0, 1);
            }

            // Listeners go on the scroll animator alone, which runs for the same 500 ms as the
            // other two.
            scrollAnimator.addListener(new ControlBarAnimatorListener(this, on));
            scrollAnimator.addUpdateListener(new ControlBarUpdateListener(this));

            panelVisible = !panelVisible;

            panelAnimator.setDuration(500);
            panelAnimator.start();
            commonLayoutAnimator.setDuration(500);
            commonLayoutAnimator.start();
            scrollAnimator.setDuration(500);
            scrollAnimator.start();
        }
    }

    public void setListener(ControlBarListener listener) {
        this.listener = listener;
    }

}
