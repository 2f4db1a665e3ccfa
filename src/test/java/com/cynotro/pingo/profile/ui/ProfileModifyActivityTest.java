/*
 * Each test logs a user in on its own stub server, opens the Me tab, taps edit and builds
 * ProfileModifyActivity from the intent started for a result. One test sets the nickname,
 * round-trips the signature through its editor screen's result and saves. The other picks a book
 * through the Douban search screen and saves. After the edit screen finishes, MeTab.fetchProfile
 * reads the saved profile back from the server, and the first test also checks AccountManager's
 * current user.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Editing the own profile from the Me tab's "编辑": nickname, signature and a Douban favourite reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileModifyActivityTest {

    private StubServer server;
    private String myId;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // myId is the uid that the server reads use after each save.
        myId = StubLogin.login(server, "13800000003").uid;
    }

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void nicknameAndSignatureAreSaved() throws Exception {
        MeTab me = MeTab.open();
        me.profile.getView().findViewById(R.id.edit_text).performClick();
        final ProfileModifyActivity activity = Robolectric.buildActivity(ProfileModifyActivity.class,
                shadowOf(me.main.get()).getNextStartedActivityForResult().intent).setup().get();
        activity.nicknameEdit.setText("小明");

        activity.findViewById(R.id.profile_modify_sign_fl).performClick();
        ShadowActivity.IntentForResult signing = shadowOf(activity).getNextStartedActivityForResult();
        ProfileSignatureEditActivity editor = Robolectric.buildActivity(ProfileSignatureEditActivity.class,
                signing.intent).setup().get();
        editor.editText.setText("今天天气不错");
        editor.findViewById(R.id.profile_signature_title_bar).findViewById(R.id.right_text).performClick();
        // The editor's own result code and result intent are handed back, as the system would do
        // after the editor finishes.
        shadowOf(activity).receiveResult(signing.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());

        activity.findViewById(R.id.chat_index_title_bar_layout).findViewById(R.id.right_text).performClick();
        // The save goes to the server, and real time runs until the edit screen finishes.
        StubLogin.waitUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        UserProfile saved = MeTab.fetchProfile(myId);
        assertEquals("小明", saved.user.nickname);
        assertEquals("今天天气不错", saved.user.signature);
        // The new nickname is in the locally held current user too, not only on the server.
        assertEquals("小明", AccountManager.getInstance().getCurrentUser().nickname);
    }

    @Test
    public void doubanBookPickedIsSaved() throws Exception {
        MeTab me = MeTab.open();
        me.profile.getView().findViewById(R.id.edit_text).performClick();
        final ProfileModifyActivity activity = Robolectric.buildActivity(ProfileModifyActivity.class,
                shadowOf(me.main.get()).getNextStartedActivityForResult().intent).setup().get();
        GridView books = (GridView) activity.findViewById(R.id.profile_modify_book_gridview);
        // The first cell is made fresh from the adapter and clicked directly; performClick on it
        // runs only the cell's own click listener, so this relies on the adapter setting one.
        books.getAdapter().getView(0, null, books).performClick();

        ShadowActivity.IntentForResult searching = shadowOf(activity).getNextStartedActivityForResult();
        DoubanSearchActivity search = Robolectric.buildActivity(DoubanSearchActivity.class, searching.intent).setup().get();
        // Setting the text alone is expected to start the search, and the wait below ends at
        // exactly one result.
        search.searchEdit.setText("活着");
        final ListView results = (ListView) search.findViewById(R.id.douban_list);
        StubLogin.waitUntil(() -> results.getAdapter().getCount() == 1);
        // Clicking the result sets the search screen's result, which is then handed back to the
        // edit screen.
        results.getAdapter().getView(0, null, results).performClick();
        shadowOf(activity).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        activity.findViewById(R.id.chat_index_title_bar_layout).findViewById(R.id.right_text).performClick();
        StubLogin.waitUntil(() -> activity.isFinishing());
        UserProfile saved = MeTab.fetchProfile(myId);
        assertEquals(1, saved.favoBooks.size());
        assertEquals("活着", saved.favoBooks.get(0).title);
    }
}
