/*
 * The About screen shows the app version, sets the title bar, and attaches listener objects to the
 * back button, the contact text and a long press on the version row. Those listeners receive the
 * activity and can call its package-visible actions. close finishes the screen. jumpToEmail opens
 * a mail chooser addressed to the contact text. showUserLocationInfo shows a toast with the user
 * id and the last known location.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;

public class AboutActivity extends BaseActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();

    private TitleBarMain titleBar;
    private TextView contactText;
    private TextView versionText;
    private LinearLayout versionLayout;

    public static void start(Activity act) {
        Intent intent = new Intent(act, AboutActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The layout has to be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_about);

        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        contactText = (TextView) findViewById(R.id.contact_text);
        versionText = (TextView) findViewById(R.id.version_text);
        versionLayout = (LinearLayout) findViewById(R.id.version_layout);

        titleBar.setTitleText(R.string.about_title);
        titleBar.setLeftClickListener(new AboutClickListener(this));
        contactText.setOnClickListener(new AboutClickListener2(this));

        String version = AppInfoUtils.getVersionName(AppContext.getContext()) + "."
                + AppInfoUtils.getVersionCode(AppContext.getContext());
        String text = String.format(ResourceUtils.getString(R.string.about_current_version), version);
        versionText.setText(text);

        versionLayout.setOnLongClickListener(new AboutLongClickListener(this));
    }

    final void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Uses the displayed contact text as the recipient address. If no app can handle the chooser,
     * the error is only logged and nothing is shown to the user.
     */
    final void jumpToEmail() {
        String text = contactText.getText().toString();
        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[] {text});
            email.setType("text/plain");
            startActivity(Intent.createChooser(email, "Choose Email Client"));
        } catch (ActivityNotFoundException ex) {
            Logger.error(TAG, "jumpToEmail ActivityNotFoundException");
        }
    }

    /**
     * Builds a single toast of the form "UserID: <id>, Location: <formatted time>,<address>" from
     * the current account and the map helper's latest fix.
     */
    final void showUserLocationInfo() {
        String userInfo = "UserID: " + AccountManager.getInstance().getCurrentUser().userId;
        long locTime = BaiduMapHelper.getInstance().getLatestLocTime();
        String locAddr = BaiduMapHelper.getInstance().getAddress();
        String locInfo = "Location: " + TimeUtils.formatTime(locTime) + "," + locAddr;
        ToastUtils.show(userInfo + ", " + locInfo);
    }
}
