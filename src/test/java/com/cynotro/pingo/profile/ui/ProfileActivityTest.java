/*
 * Opens another user's profile the way user search does and exercises it against one stub server
 * shared by the whole class. open() logs the other user in, posts any given topics under that
 * account and switches the current user to a fixed viewer. It then starts ProfileActivity from a
 * bare host and waits for the fragment's profile to load. The server and the app's caches live
 * across tests, so each test passes its own phone number and meets a user no earlier test touched.
 * tapMenuItem picks rows in the latest dialog by their tag text.
 */
package com.cynotro.pingo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.chat.ChatActivity;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.model.FanUser;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile opened from user search: follow, unfollow, block, chat, the user's topics and fans, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Static, so that BeforeClass and AfterClass can start and stop it once for all tests.
     */
    private static StubServer server;
    /**
     * Both users are set by open() and read by the assertions that follow it.
     */
    private UserInfo other;
    private UserInfo me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Caches outlive a test here, so each test meets its own other user, who first posts the given topics. */
    private ProfileFragment open(String otherPhone, String... topics) throws Exception {
        // While the other user is current, the topics below are posted under that account; the
        // later login as the viewer makes the opened profile someone else's.
        other = StubLogin.login(server, otherPhone);
        for (String content : topics) {
            final TopicInfo topic = new TopicInfo();
            topic.type = 0;
            topic.content = content;
            topic.userInfo = other;
            new TopicPoster(topic).setMode(TopicPoster.MODE_POST);
            // Waits on each topic before posting the next, so topics reach the server one at a
            // time and in order.
            StubLogin.waitUntil(() -> topic.sendStatus == 0);
        }
        me = StubLogin.login(server, "13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.start(host, other, ProfileConstants.EntrySource.FROM_USER_SEARCH_RESULT);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.profile_root_view);
        StubLogin.waitUntil(() -> fragment.profileInfo != null);
        return fragment;
    }

    /** Taps the menu item with this text in the dialog shown last. */
    private static void tapMenuItem(String text) {
        // Rows are matched by their tag, not their shown text, and every row whose tag equals the
        // text is clicked; a row with a null tag just fails the equals check.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.jd_opera_dlg_msg_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(items.getChildAt(i).getTag())) {
                items.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void followThenUnfollow() throws Exception {
        final ProfileFragment fragment = open("13800000002");
        View root = fragment.getView();
        assertEquals(other.uid, fragment.profileInfo.user.uid);

        root.findViewById(R.id.apply_favo_ly).performClick();
        // Both flags are checked so the wait ends only once the follow request has settled, not
        // merely when the flag flips.
        StubLogin.waitUntil(() -> fragment.favorited && !fragment.favoriteInProgress);
        assertTrue(FriendCache.isFriend(other.uid));
        // The follow button is hidden while following, and the unfollow step below expects it
        // visible again.
        assertEquals(View.GONE, root.findViewById(R.id.apply_favo_ly).getVisibility());

        root.findViewById(R.id.menu_image).performClick();
        tapMenuItem("取消关注");
        StubLogin.waitUntil(() -> !fragment.favorited && !fragment.favoriteInProgress);
        assertFalse(FriendCache.isFriend(other.uid));
        assertEquals(View.VISIBLE, root.findViewById(R.id.apply_favo_ly).getVisibility());
    }

    @Test
    public void blockClosesTheProfile() throws Exception {
        final ProfileFragment fragment = open("13800000005");
        fragment.getView().findViewById(R.id.ban_ly).performClick();
        tapMenuItem("拉黑");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Blocking asks for confirmation in a second dialog, and its right button confirms.
        confirm.findViewById(R.id.jd_dlg_right_btn).performClick();

        StubLogin.waitUntil(() -> fragment.banned);
        assertTrue(BanUserCache.getInstance().isBanned(other.uid));
        // Blocking the shown user also closes the profile's screen.
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void chatOpensWithTheShownUser() throws Exception {
        ProfileFragment fragment = open("13800000007");
        fragment.getView().findViewById(R.id.chat_ly).performClick();

        Intent chat = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the shown user as a serializable extra; comparing uid checks
        // that it is the profile's user.
        assertEquals(other.uid, ((UserInfo) chat.getSerializableExtra(ChatActivity.EXTRA_USER_INFO)).uid);
    }

    @Test
    public void topicsAndFansListOpenFromTheProfile() throws Exception {
        final ProfileFragment fragment = open("13800000008", "海边的日落");
        View root = fragment.getView();
        // Following first puts the viewer in the other user's fan list, where the last assertion
        // expects the viewer at position 0.
        root.findViewById(R.id.apply_favo_ly).performClick();
        StubLogin.waitUntil(() -> fragment.favorited && !fragment.favoriteInProgress);

        root.findViewById(R.id.layout_img).performClick();
        BottleListActivity topics = Robolectric.buildActivity(BottleListActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        final ListView topicList = (ListView) topics.findViewById(R.id.bottle_listview);
        // The test expects the posted topic at adapter position 1 and waits until that position
        // holds an item.
        StubLogin.waitUntil(() -> topicList.getAdapter().getItem(1) != null);
        assertEquals("海边的日落", ((TopicInfo) topicList.getAdapter().getItem(1)).content);

        root.findViewById(R.id.profile_fans_layout).performClick();
        final FavoUserActivity fans = Robolectric.buildActivity(FavoUserActivity.class,
                shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        StubLogin.waitUntil(() -> fans.adapter.getItem(0) != null);
        assertEquals(me.uid, ((FanUser) fans.adapter.getItem(0)).user.uid);
    }

    @Test
    public void theFragmentsStartOpensTheProfileScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank UserInfo is enough here, because only the target of the started intent is
        // checked and no server call is awaited.
        ProfileFragment.start(host, new UserInfo(), ProfileConstants.EntrySource.FROM_USER_SEARCH_RESULT);
        assertEquals(ProfileActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
