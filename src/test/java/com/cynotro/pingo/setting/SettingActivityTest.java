/*
 * Covers the settings page and the screens it opens, with each test getting a fresh stub server
 * and a logged-in account. open reaches the page the way a user does, through the Me tab's profile
 * view. It keeps the Me tab in me and the page's controller in page, and later steps use these to
 * drive the main screen and the page's lifecycle. next checks that the last started intent targets
 * the expected class, then builds that activity from it. Chains such as settings, notify and chat
 * receive are therefore followed one intent at a time.
 */
package com.cynotro.pingo.setting;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cynotro.pingo.LoginActivity;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.NotifyCache;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.cache.flags.SettingCache;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.profile.ui.MeTab;
import com.cynotro.stub.server.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;

/** The settings page opened from the Me tab's settings icon, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;
    /**
     * Filled by open; the logout test uses its main controller to bring the main screen back to
     * the front.
     */
    private MeTab me;
    /**
     * Kept so that a test can step the settings page through pause, stop and destroy.
     */
    private ActivityController<SettingActivity> page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000004");
    }

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    private SettingActivity open() throws Exception {
        me = MeTab.open();
        // The back_image view on the Me tab's profile starts the settings page, and its started
        // intent builds the page.
        me.profile.getView().findViewById(R.id.back_image).performClick();
        page = Robolectric.buildActivity(SettingActivity.class, shadowOf(me.main.get()).getNextStartedActivity())
                .setup();
        return page.get();
    }

    /**
     * Fails the test at once if a different screen was started, instead of building the wrong
     * activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void switchesFlipTheStoredFlags() throws Exception {
        SettingActivity activity = open();
        Context context = activity.getApplicationContext();
        // The starting values are read first, so the test holds whichever way the flags start;
        // each click must flip its flag.
        boolean voice = SettingCache.isNotifyVoice(context);
        boolean autoSave = SettingCache.isAutoSavePhoto(context);

        activity.findViewById(R.id.switch_notify_voice_text).performClick();
        activity.findViewById(R.id.switch_auto_save_photo_text).performClick();

        assertEquals(!voice, SettingCache.isNotifyVoice(context));
        // The switch's selected state must follow the stored flag.
        assertEquals(!voice, activity.findViewById(R.id.switch_notify_voice_text).isSelected());
        assertEquals(!autoSave, SettingCache.isAutoSavePhoto(context));
    }

    @Test
    public void aClosedPageNoLongerHearsAccountChanges() throws Exception {
        SettingActivity activity = open();
        View alarm = activity.findViewById(R.id.my_account_new_function_alarm_text);
        assertEquals(View.GONE, alarm.getVisibility());
        // The page is fully destroyed before the account change is announced.
        page.pause().stop().destroy();

        // A live page would hear this change and the notification that follows it. The alarm
        // staying GONE shows that the destroyed page did not react.
        ProfileCache.setCheckInProfile(activity, AccountManager.getInstance().getCurrentUser().userId, false);
        AccountManager.getInstance().notifyAccountChanged();
        assertEquals(View.GONE, alarm.getVisibility());
    }

    @Test
    public void logoutReachesTheLoginScreen() throws Exception {
        final SettingActivity activity = open();
        activity.findViewById(R.id.logout_text).performClick();
        // Confirms the dialog's right button. Logout completes asynchronously, so the wait below
        // polls until the page is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();

        StubLogin.waitUntil(() -> activity.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
        // the main screen hears the logout and comes back to the front, which sends it to the login screen
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // Replays the relaunch as Android would: pause, then the new intent, then resume. Because
        // the account is now logged out, the main screen then starts LoginActivity.
        me.main.pause().newIntent(relaunch).resume();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(me.main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.feedback_text).performClick();
        final FeedbackActivity feedback = next(activity, FeedbackActivity.class);

        // The test reaches the form by position: the content root's first child is the form, whose
        // child 0 is the text field and child 1 the send control.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("希望能加夜间模式");
        form.getChildAt(1).performClick();

        // The feedback screen finishes after sending, and the stub server must then hold exactly
        // that one text.
        StubLogin.waitUntil(() -> feedback.isFinishing());
        assertEquals(List.of("希望能加夜间模式"), server.store().feedbacks());
    }

    @Test
    public void shareAppToWeixinCarriesTitleTextAndLink() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.recommend_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_friends).performClick();
        // Runs main-thread work queued within 300 ms, so the share posted after the tap has been
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The last recorded share is the one this tap produced; its title, text and link must
        // match string resources.
        List<UMSocialService.SentShare> sent = UMSocialService.getSentShares();
        UMSocialService.SentShare last = sent.get(sent.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.platform);
        assertEquals(activity.getString(R.string.setting_recommend_content_weixin), last.content.getTitle());
        assertEquals(activity.getString(R.string.setting_recommend_share_content), last.content.getShareContent());
        assertEquals(activity.getString(R.string.share_format_page_url), last.content.getTargetUrl());
    }

    @Test
    public void cleanCacheEmptiesTheImageCache() throws Exception {
        // The image is saved to the disk cache before the page opens, under a URL on the stub
        // server.
        String url = server.baseUrl() + "/res/cached.jpg";
        ImageLoader.getInstance().getDiskCache().save(url, new ByteArrayInputStream(new byte[] {1, 2, 3}), null);
        SettingActivity activity = open();

        activity.findViewById(R.id.clean_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();

        // Cleaning runs asynchronously; the success toast marks its end, and after that the cached
        // file must no longer exist.
        StubLogin.waitUntil(() -> activity.getString(R.string.setting_clean_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ImageLoader.getInstance().getDiskCache().get(url).exists());
    }

    @Test
    public void doNotDisturbTimesAreSaved() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.notify_text).performClick();
        SettingNotifyActivity notify = next(activity, SettingNotifyActivity.class);
        notify.findViewById(R.id.setting_notify_disturb_time_ly).performClick();
        ShadowActivity.IntentForResult request = shadowOf(notify).getNextStartedActivityForResult();
        SettingDisturbActivity disturb = Robolectric.buildActivity(SettingDisturbActivity.class, request.intent).setup().get();

        TextView onOff = (TextView) disturb.findViewById(R.id.disturb_time_text);
        // The switch's starting state isn't assumed; it is clicked only when it is off, so the
        // pickers' times are used.
        if (!onOff.isSelected()) {
            onOff.performClick();
        }
        ((TimePicker) disturb.findViewById(R.id.disturb_start_picker)).setHour(23);
        ((TimePicker) disturb.findViewById(R.id.disturb_end_picker)).setMinute(30);
        // Only the start hour and the end minute are set. The expected 23:00 - 08:30 shows that
        // the start minute and the end hour keep their earlier values, 00 and 08.
        disturb.findViewById(R.id.title_bar).findViewById(R.id.right_text).performClick();
        // The disturb screen's result code and intent are passed to the notify screen by hand,
        // which then must show the same range in its tips text.
        shadowOf(notify).receiveResult(request.intent, shadowOf(disturb).getResultCode(), shadowOf(disturb).getResultIntent());

        assertTrue(disturb.isFinishing());
        assertEquals("23:00 - 08:30", NotifyCache.getDisturbTimeSection());
        assertEquals("23:00 - 08:30",
                ((TextView) notify.findViewById(R.id.setting_notify_disturb_time_tips_text)).getText().toString());
    }

    @Test
    public void chatReceiveModeIsStored() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.notify_text).performClick();
        SettingNotifyActivity notify = next(activity, SettingNotifyActivity.class);
        notify.findViewById(R.id.setting_notify_chat).performClick();
        ChatReceiveActivity receive = next(notify, ChatReceiveActivity.class);

        // This option stores chat value 2 and puts a drawable in the option's right-hand slot,
        // index 2 of left, top, right and bottom.
        receive.findViewById(R.id.receive_favo).performClick();

        assertEquals(2, NotifyCache.getChatValue());
        assertTrue(((TextView) receive.findViewById(R.id.receive_favo)).getCompoundDrawables()[2] != null);
    }
}
