package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;

/*
 * File Name    ：TopicStateTipsLayout.java
 * Send-state banner over the favourites list: tells whether the topic just sent went out.
 */
public class TopicStateTipsLayout extends LinearLayout {

    public enum State {
        Success, Fail
    }

    private TextView tipsText;
    private ImageView closeImage;

    private State state;
    private TopicInfo topic;

    /**
     * Whoever waits on the banner; both tips listeners drop it when the banner goes away.
     */
    Runnable callback;

    public TopicStateTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicStateTipsLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);

        tipsText = new TextView(getContext());
        addView(tipsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.ic_close);
        addView(closeImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tipsText.setOnClickListener(new TipsDismissListener(this));
        closeImage.setOnClickListener(new TipsCloseListener(this));
    }

    public void setState(State state) {
        this.state = state;
        tipsText.setText(state == State.Success ? R.string.topic_state_success : R.string.topic_state_fail);
        setVisibility(VISIBLE);
    }

    /**
     * Keeps the topic the tips are about (the one that failed to send).
     */
    public void showTopic(TopicInfo topic) {
        this.topic = topic;
        setVisibility(VISIBLE);
    }

    public void reset() {
        state = null;
        topic = null;
        tipsText.setText("");
    }
}
