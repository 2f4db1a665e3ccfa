/*
 * Checks that the silent update check shows a dialog with a newer version's notes, and that the
 * dialog's left button closes it and marks that version as ignored. A new StubServer is started
 * before each test and stopped after it, so a stored version never carries over from one test to
 * the next. The check does not finish inside checkUpdate, so the test waits on isUpdateAvailable()
 * before it looks at any dialog.
 */
package com.cynotro.pingo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.UpdateVersionPrefs;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's silent update check offers a newer release; "later" ignores that version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedAndCanBeSkipped() throws Exception {
        // The APK URL is built from baseUrl() so that it points at this server instance; the code
        // 900 and the notes string are what the later asserts check.
        server.store().setVersion("9.0", 900, 1024, server.baseUrl() + "/pingo_9.0.apk", "修复若干问题", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateHelper.checkUpdate(host, true);
        // checkUpdate returns before the check is done; waitUntil blocks until the helper reports
        // a result.
        StubLogin.waitUntil(() -> UpdateHelper.isUpdateAvailable());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.jd_dlg_content)).getText().toString());

        // This one click must both close the dialog and store 900 as ignored, as the next two
        // asserts require.
        dialog.findViewById(R.id.jd_dlg_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UpdateVersionPrefs.isVersionIgnored(host, 900));

        // the next start's silent check finds the version again but does not offer it
        UpdateHelper.hasUpdate = false;
        // hasUpdate was cleared above so that the following wait ends only when this second check
        // has set it again, rather than returning at once.
        UpdateHelper.checkUpdate(host, true);
        StubLogin.waitUntil(() -> UpdateHelper.isUpdateAvailable());
        // No new dialog was shown: the latest dialog is still the first one, which shows that the
        // ignored version was not offered again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
