/*
 * Drives the login screen against a stub server, covering four login paths. Before each test, the
 * account and WeChat singletons are cleared by reflection, so that state left in memory by earlier
 * tests is not seen. Each test then waits with StubLogin.waitUntil for the asynchronous login and
 * checks which screen the login screen starts next.
 */
package com.cynotro.pingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.account.wechat.WechatLogin;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.profile.ui.BaseProfileComleteActivity;
import com.cynotro.pingo.wxapi.WXEntryActivity;
import com.cynotro.stub.server.StubServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen of a new process: phone and SMS code, WeChat, Weibo, and a saved session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub take any free port.
        server = StubServer.start(0);
        // Runs after the server starts, so each test begins with no account or WeChat singleton in
        // memory.
        newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Drops the singletons that an earlier test's process left, as a new process would. */
    private static void newProcess() throws Exception {
        // Each class keeps its singleton in a private static field named instance. Setting it to
        // null makes the next getInstance build it again.
        for (Class<?> c : new Class<?>[] {AccountManager.class, WechatLogin.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Returns null when nothing was started. Otherwise it pops the first started intent, so a
     * second call sees the next one.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void phoneNumberAndSmsCodeLogIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the login choices on the first screen.
        activity.findViewById(R.id.login_pingo_now).performClick();
        View mobile = activity.findViewById(R.id.login_mobile_ly);
        final View code = activity.findViewById(R.id.login_code_ly);

        // Asking for a code with an empty number must show the error text in place.
        mobile.findViewById(R.id.account_mobile_get_code).performClick();
        TextView error = (TextView) mobile.findViewById(R.id.account_mobile_error_text);
        assertTrue(error.isShown());
        assertEquals("手机号不能为空", error.getText().toString());

        ((EditText) mobile.findViewById(R.id.account_mobile_edittext)).setText("13800000021");
        mobile.findViewById(R.id.account_mobile_get_code).performClick();
        // The code entry appears only after the server has accepted the code request.
        StubLogin.waitUntil(() -> code.getVisibility() == View.VISIBLE);

        // The stub server records the SMS code it sent for each number.
        String sent = server.lastSmsCode("13800000021");
        EditText codeEdit = (EditText) code.findViewById(R.id.account_mobile_edittext);
        // Picks a code sure to differ from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000".
        codeEdit.setText(sent.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.account_mobile_get_code).performClick();
        StubLogin.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave the account logged out.
        assertTrue(!AccountManager.getInstance().isLogin());

        codeEdit.setText(sent);
        code.findViewById(R.id.account_mobile_get_code).performClick();
        // The code layout's button now submits the right code, and the test waits for the login to
        // complete.
        StubLogin.waitUntil(() -> AccountManager.getInstance().isLogin());
        // a phone login marks the profile complete
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedSessionLogsInOnRestart() throws Exception {
        // Logs in through the stub server and saves the session. The profile is then marked
        // complete, so a restart heads to the main screen.
        UserInfo user = StubLogin.login(server, "13800000022");
        ProfileCache.setProfileComplete(AppContext.getContext(), user.userId, true);
        // Only the in-memory singletons are dropped. The saved session stays for the login screen
        // to restore.
        newProcess();

        // the screen finishes in onCreate, so it is never resumed
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        // Checked right after create: the saved session is restored synchronously.
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
        assertEquals(user.userId, AccountManager.getInstance().getUserId());
        // the session is renewed with the server, which still knows it
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the background renewal request time to reach the stub server. The second idle then
        // runs the callbacks it posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void wechatLoginReachesProfileCompletion() throws Exception {
        // Registering a package named com.tencent.mm makes the app treat WeChat as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_pingo_now).performClick();
        activity.findViewById(R.id.weixin_login_rl).performClick();

        // the WeChat app's side answers, then its reply reaches the app's entry
        Intent toWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent the app sent to WeChat is delivered to a stub WeChat entry activity, which
        // plays WeChat's side.
        Robolectric.buildActivity(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, toWechat).setup();
        final Intent[] reply = new Intent[1];
        // Polls for the stub's reply intent. The one-element array lets the lambda store it, since
        // a lambda cannot assign a local.
        StubLogin.waitUntil(() -> (reply[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Hands the reply to the app's own WeChat entry activity, which completes the login.
        Robolectric.buildActivity(WXEntryActivity.class, reply[0]).setup();

        StubLogin.waitUntil(() -> AccountManager.getInstance().isLogin());
        // A WeChat login here ends on profile completion rather than the main screen.
        assertEquals(BaseProfileComleteActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void weiboLoginReachesProfileCompletion() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_pingo_now).performClick();
        // No package is installed first: the Weibo path needs none in this setup.
        activity.findViewById(R.id.weibo_login_rl).performClick();

        StubLogin.waitUntil(() -> AccountManager.getInstance().isLogin());
        assertEquals(BaseProfileComleteActivity.class.getName(), startedClass(activity));
    }
}
