/*
 * Checks the AccountManager singleton's saved login against a simulated new process, made by
 * nulling its static instance field by reflection. One test saves a login, restarts, restores it
 * with restoreLogin(false) and checks that logout also clears the saved copy. The other feeds
 * ApiErrorReporter two statuses and checks that only the second logs out, calls onAccountInvalid
 * and leaves nothing to restore.
 */
package com.cynotro.pingo.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.model.UserInfo;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Before
    public void setUp() throws Exception {
        restart();
    }

    /** Drops the singleton, as a new process would. */
    private static void restart() throws Exception {
        // Nulls the private static singleton field, so the next getInstance builds a fresh manager
        // with no in-memory login.
        Field field = AccountManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.userId = "1001";
        user.uid = "1001";
        user.nickname = "小明";
        return user;
    }

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() throws Exception {
        AccountManager.getInstance().saveLoginInfo(user(), "sid", "token");
        assertTrue(AccountManager.getInstance().isLogin());

        // After a restart, isLogin stays false until restoreLogin reads the saved login back.
        restart();
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(AccountManager.getInstance().restoreLogin(false));
        assertEquals("1001", AccountManager.getInstance().getUserId());
        assertEquals("小明", AccountManager.getInstance().getCurrentUser().nickname);
        assertEquals("token", AccountManager.getInstance().getSessionToken());

        // Logout must also clear the saved copy, so restoring after the next restart returns
        // false.
        AccountManager.getInstance().logout();
        assertFalse(AccountManager.getInstance().isLogin());
        restart();
        assertFalse(AccountManager.getInstance().restoreLogin(false));
    }

    @Test
    public void invalidSessionStatusLogsOut() throws Exception {
        final boolean[] invalid = new boolean[1];
        // Only onAccountInvalid records anything, and it sets the flag the test checks later.
        AccountManager.getInstance().registerListener(new AccountManager.OnAccountListener() {
            public void onLogout() { }
            public void onLoginFailed() { }
            public void onLoginSuccess() { }
            public void onAccountUpdated() { }
            public void onAccountInvalid() {
                invalid[0] = true;
            }
        });
        AccountManager.getInstance().saveLoginInfo(user(), "sid", "token");

        // Status 0 leaves the login in place.
        ApiErrorReporter.report(0, 0);
        assertTrue(AccountManager.getInstance().isLogin());

        // Status 1 logs out and calls onAccountInvalid on the listener.
        ApiErrorReporter.report(0, 1);
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(invalid[0]);
        restart();
        assertFalse(AccountManager.getInstance().restoreLogin(false));
    }
}
