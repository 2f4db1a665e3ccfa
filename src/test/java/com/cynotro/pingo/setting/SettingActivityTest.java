package com.cynotro.pingo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.SettingCache;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings page opened from the Me tab's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SettingActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.start(host);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void switchesFlipTheStoredFlags() {
        SettingActivity activity = open();
        Context context = activity.getApplicationContext();
        boolean voice = SettingCache.isNotifyVoice(context);
        boolean autoSave = SettingCache.isAutoSavePhoto(context);

        activity.findViewById(R.id.switch_notify_voice_text).performClick();
        activity.findViewById(R.id.switch_auto_save_photo_text).performClick();

        assertEquals(!voice, SettingCache.isNotifyVoice(context));
        assertEquals(!voice, activity.findViewById(R.id.switch_notify_voice_text).isSelected());
        assertEquals(!autoSave, SettingCache.isAutoSavePhoto(context));
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        final SettingActivity activity = open();
        activity.findViewById(R.id.logout_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();

        StubLogin.waitUntil(() -> activity.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(AccountManager.getInstance().isLoggedOut());
    }
}
