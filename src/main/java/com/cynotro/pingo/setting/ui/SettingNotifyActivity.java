/*
 * Notification settings screen with four switches whose selected state is loaded from
 * NotifySettingCache by string keys when the page is built. initViews must run before
 * bindListeners, which gives each view a listener object built with this activity. No stored value
 * is changed in this class.
 */
package com.cynotro.pingo.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.prefs.NotifySettingCache;

public class SettingNotifyActivity extends BaseActivity
{
    private ImageView backImage;   // 返回键
    private TextView titleText;    // 标题

    // 新瓶提示
    TextView newBottleText;

    // 陌生人回复提示
    TextView strangerReplyText;

    // 关注人回复提示
    TextView favoReplyText;

    // 免打扰时段
    TextView disturbTimeText;

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, SettingNotifyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();

        bindListeners();
    }

    private void initViews()
    {
        setContentView(R.layout.activity_setting_notify);
        backImage = (ImageView) findViewById(R.id.back_image);
        titleText = (TextView)findViewById(R.id.title_text);

        newBottleText = (TextView)findViewById(R.id.setting_notify_new_bottle);
        strangerReplyText = (TextView)findViewById(R.id.setting_notify_stranger_reply);
        favoReplyText = (TextView)findViewById(R.id.setting_notify_favo_reply);
        disturbTimeText = (TextView)findViewById(R.id.setting_notify_disturb_time);

        // A switch shows selected when its key is enabled; the keys are used as they stand.
        newBottleText.setSelected(NotifySettingCache.isEnabled("key_new_bottle"));
        strangerReplyText.setSelected(NotifySettingCache.isEnabled("key_stranger_replay"));
        favoReplyText.setSelected(NotifySettingCache.isEnabled("key_favo_replay"));
        disturbTimeText.setSelected(NotifySettingCache.isEnabled("key_disturb_time"));
    }

    private void bindListeners()
    {
        // The views must already be bound by initViews.
        backImage.setOnClickListener(new NotifyBackClickListener(this));
        titleText.setOnClickListener(new NotifyTitleClickListener(this));

        newBottleText.setOnClickListener(new NewBottleClickListener(this));
        strangerReplyText.setOnClickListener(new StrangerReplyClickListener(this));
        favoReplyText.setOnClickListener(new FavoReplyClickListener(this));
        disturbTimeText.setOnClickListener(new DisturbTimeClickListener(this));
    }

    final void closePage()
    {
        finish();
    }
}
