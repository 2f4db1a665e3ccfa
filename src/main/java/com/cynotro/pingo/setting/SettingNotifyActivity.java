/*
 * Notification settings screen. Each switch row shows a NotifyCache flag as its view's selected
 * state, and a chat row and a disturb row show summary text; all of it is refreshed on every
 * onResume. Row clicks go to package listeners built with this activity, which is why several
 * views are package-visible. onActivityResult handles request code 0, the code
 * SettingDisturbActivity.start uses. Leaving through exitPage uploads the settings with
 * SettingSyncHelper.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.setting.notice.SettingSyncHelper;

public class SettingNotifyActivity extends BaseActivity {
    private TitleBarMain titleBar;
    TextView newPraiseText;
    private RelativeLayout chatLayout;
    TextView commentText;
    TextView newFansText;
    TextView noticeText;
    private View disturbTimeLayout;
    private TextView disturbTimeTipsText;
    private TextView chatTipsText;

    public static void start(Activity act) {
        Intent intent = new Intent(act, SettingNotifyActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.activity_setting_notify);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        newPraiseText = (TextView) findViewById(R.id.setting_notify_new_praise);
        chatLayout = (RelativeLayout) findViewById(R.id.setting_notify_chat);
        commentText = (TextView) findViewById(R.id.setting_notify_comment);
        newFansText = (TextView) findViewById(R.id.setting_notify_new_fans);
        noticeText = (TextView) findViewById(R.id.setting_notify_notice);
        disturbTimeLayout = findViewById(R.id.setting_notify_disturb_time_ly);
        disturbTimeTipsText = (TextView) findViewById(R.id.setting_notify_disturb_time_tips_text);
        chatTipsText = (TextView) findViewById(R.id.setting_notify_chat_tips_text);

        titleBar.setTitleText(R.string.setting_notify);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume rather than onCreate picks up flags changed while another screen
        // was on top.
        refreshState();
    }

    private void refreshState() {
        newPraiseText.setSelected(NotifyCache.isNotifyEnabled("key_praise"));
        commentText.setSelected(NotifyCache.isNotifyEnabled("key_comment"));
        newFansText.setSelected(NotifyCache.isNotifyEnabled("key_new_fans"));
        noticeText.setSelected(NotifyCache.isNotifyEnabled("key_notice"));
        disturbTimeLayout.setSelected(NotifyCache.isNotifyEnabled("key_disturb_time"));
        if (NotifyCache.isNotifyEnabled("key_disturb_time")) {
            disturbTimeTipsText.setText(NotifyCache.getDisturbTimeSection());
        } else {
            disturbTimeTipsText.setText(R.string.close);
        }
        // The chat value 0 maps to chat_rece_none, 2 maps to chat_rece_favo, and any other value,
        // such as 1, keeps chat_rece_all.
        int chatReceiveType = NotifyCache.getChatValue();
        int tips = R.string.chat_rece_all;
        switch (chatReceiveType) {
        case 0: 
            tips = R.string.chat_rece_none; 
            break;
            
        case 2: 
            tips = R.string.chat_rece_favo; 
            break;

        default:
            break;
        }
        chatTipsText.setText(tips);
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new NotifyActivityClickListener(this));
        newPraiseText.setOnClickListener(new PraiseSwitchListener(this));
        chatLayout.setOnClickListener(new ChatReceiveOpenListener(this));
        commentText.setOnClickListener(new CommentSwitchListener(this));
        newFansText.setOnClickListener(new NewFansSwitchListener(this));
        noticeText.setOnClickListener(new NoticeSwitchListener(this));
        disturbTimeLayout.setOnClickListener(new DisturbOpenListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            // Only RESULT_OK updates the label, so backing out of the disturb screen keeps the old
            // text; onResume then runs refreshState after this as well.
            if (resultCode == Activity.RESULT_OK) {
                if (NotifyCache.isNotifyEnabled("key_disturb_time")) {
                    disturbTimeTipsText.setText(NotifyCache.getDisturbTimeSection());
                } else {
                    disturbTimeTipsText.setText(R.string.close);
                }
            }
            break;
        }
    }

    final void exitPage() {
        finish();
        SettingSyncHelper.uploadSettings();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; exitPage then calls finish and starts the settings
        // upload.
        super.onBackPressed();
        exitPage();
    }
}
