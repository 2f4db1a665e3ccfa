/*
 * Lets the user choose which chats to receive: all, favorites only, or none. The choice is marked
 * with a check drawable and stored in NotifyCache as the ReceiveMode ordinal. onCreate reads the
 * stored value and applies it. Each option's click listener is handed the activity, whose
 * applyMode redraws the marks and saves the choice.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;

public class ChatReceiveActivity extends BaseActivity {

    /**
     * The stored setting is the ordinal (NONE = 0, ALL = 1, FAVO = 2), so reordering these
     * constants changes what saved values mean.
     */
    enum ReceiveMode {
        NONE,
        ALL,
        FAVO
    }

    private TitleBarMain titleBar;
    private TextView receiveAllText;
    private TextView receiveFavoText;
    private TextView receiveNoneText;

    private ReceiveMode currentMode;

    public static void start(Activity act) {
        Intent intent = new Intent(act, ChatReceiveActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        // Must run after initViews, because applyMode draws on the text views.
        loadSavedMode();
    }

    private void loadSavedMode() {
        int mode = NotifyCache.getChatValue();
        ReceiveMode[] modes = ReceiveMode.values();
        // A stored value past the last mode falls back to NONE. For example, 2 gives FAVO, while 5
        // gives NONE.
        if (mode < modes.length) {
            currentMode = modes[mode];
        } else {
            currentMode = modes[0];
        }
        applyMode(currentMode);
    }

    private void initViews() {
        setContentView(R.layout.activity_chat_receive);

        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.chat_rece_title);
        receiveAllText = (TextView) findViewById(R.id.receive_all);
        receiveFavoText = (TextView) findViewById(R.id.receive_favo);
        receiveNoneText = (TextView) findViewById(R.id.receive_none);
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new ChatReceiveBackListener(this));
        receiveAllText.setOnClickListener(new ChatReceiveAllListener(this));
        receiveFavoText.setOnClickListener(new ChatReceiveFavoriteListener(this));
        receiveNoneText.setOnClickListener(new ChatReceiveNoneListener(this));
    }

    /**
     * Clears the check from all three rows and then puts it on the row for the given mode, so
     * exactly one row is marked. Every call, including the one made at startup, also writes the
     * ordinal back to NotifyCache.
     */
    final void applyMode(ReceiveMode mode) {
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_chat_rece_select);
        // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to its
        // natural size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        receiveAllText.setCompoundDrawables(null, null, null, null);
        receiveFavoText.setCompoundDrawables(null, null, null, null);
        receiveNoneText.setCompoundDrawables(null, null, null, null);

        switch (mode) {
            case NONE:
                receiveNoneText.setCompoundDrawables(null, null, drawable, null);
                break;
            case ALL:
                receiveAllText.setCompoundDrawables(null, null, drawable, null);
                break;
            case FAVO:
                receiveFavoText.setCompoundDrawables(null, null, drawable, null);
                break;
        }
        NotifyCache.setChatValue(mode.ordinal());
    }

    final void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
