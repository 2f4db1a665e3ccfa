/*
 * Tests the chat screen against a stub server with two logged-in accounts, the partner first and
 * then the user, whose session ids and tokens are kept so a test can switch the current account
 * back and forth. Each test opens the chat with the partner through the app's own starting intent,
 * acts on the views, then waits for the server's unread count for the receiver and for the newest
 * adapter message to reach its success status. The nested shadow supplies the length of the voice
 * file that the voice test writes, and the steps at the end hold the shared waiting, switching,
 * touching and reading.
 */
package com.cynotro.pingo.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.common.config.PathConfig;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.user.BanUserApi;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.dao.DatabaseHelper;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.stub.server.StubServer;
import com.ixlefen.EmojiGridAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The chat screen: sending text, emoji, photo and voice, acting on a message, following from the invite bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;
    /**
     * Both are set by logging in; me logs in last and so stays the current account when a test
     * starts.
     */
    private UserInfo partner, me;
    /**
     * Each holds the session id and token read right after that account's login, as saveLoginInfo
     * takes them later.
     */
    private String[] partnerSession, mySession;
    /**
     * Set only by openChat, so it stays null in a test that fails before the chat opened.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        // the stub server's ids start over, so rows kept by earlier tests must not be seen
        DatabaseHelper.getInstance().context = null;
        server = StubServer.start(0);
        // The order matters: session() reads whatever AccountManager holds now, so each call must
        // follow its own login.
        partner = StubLogin.login(server, "13800000002");
        partnerSession = session();
        me = StubLogin.login(server, "13800000001");
        mySession = session();
    }

    @After
    public void tearDown() {
        // Skipped when no chat was opened, since JUnit builds a fresh test object for each test.
        if (controller != null) {
            // The screen goes down before the server stops, so it cannot send requests to a closed
            // port.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void sentTextReachesPartner() throws Exception {
        final ChatActivity activity = openChat();

        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText("你好");
        activity.findViewById(R.id.chat_send_text).performClick();

        // The server-side count is checked first, then the local status, so both ends agree the
        // message arrived.
        StubLogin.waitUntil(() -> server.unreadMessages(partner.uid, 1) == 1);
        TopicInfo sent = waitSent(activity);
        assertEquals("你好", sent.content);
        assertEquals(partner.uid, sent.replyUserId);
    }

    @Test
    public void pickedEmojiIsSentAndDrawn() throws Exception {
        final ChatActivity activity = openChat();

        activity.findViewById(R.id.chat_emoji_ic_image).performClick();
        // Runs the main looper's due tasks over 300 ms of fake time so the panel's switch to
        // visible has taken effect.
        idle(300);
        View panel = activity.findViewById(R.id.chat_emoji_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pages = (ViewPager) panel.findViewById(R.id.viewpager);
        // The grid is looked up by tag 0 on the pager.
        GridView grid = (GridView) pages.findViewWithTag(0);
        // The expected text is read from the adapter before the click, so the test does not
        // hard-code any emoji.
        String emoji = ((EmojiGridAdapter) grid.getAdapter()).getEmoji(0).getEmoji();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(emoji, ((EditText) activity.findViewById(R.id.chat_input_edit)).getText().toString());
        activity.findViewById(R.id.chat_send_text).performClick();

        StubLogin.waitUntil(() -> server.unreadMessages(partner.uid, 1) == 1);
        assertEquals(emoji, waitSent(activity).content);
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // A fresh row is built with no recycled view, so the check needs no layout pass of the
        // list.
        View row = activity.adapter.getView(activity.adapter.getCount() - 1, null, list);
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.chat_my_text_content_text)).getText();
        // Exactly one image span means the emoji was drawn as a picture and not left as plain
        // text.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPhotoIsUploadedAndSent() throws Exception {
        final ChatActivity activity = openChat();
        // the gallery app's answer: a picture behind a content uri
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Width and height differ, so a swap of the two in the upload would fail the size checks
        // below.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream on each open, so the picture can be read more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));

        activity.findViewById(R.id.chat_photo_ic_image).performClick();
        clickInDialog("从相册选择");
        // Fails with a null pointer unless the dialog choice started an activity for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the content uri back as the picker's answer, which starts the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        StubLogin.waitUntil(() -> server.unreadMessages(partner.uid, 1) == 1);
        TopicInfo sent = waitSent(activity);
        assertEquals(1, sent.type);
        // Reads the stored image back from the address the message carries and decodes it.
        Bitmap stored = BitmapFactory.decodeStream(new URL(sent.resUrl).openStream());
        // 64 by 48 coming back shows the picture reached the server at its own size.
        assertEquals(64, stored.getWidth());
        assertEquals(48, stored.getHeight());
    }

    @Test
    @Config(shadows = AmrRetriever.class)
    public void recordedVoiceIsUploadedAndSent() throws Exception {
        // Granted before the chat opens, so the recording step finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final ChatActivity activity = openChat();
        activity.findViewById(R.id.chat_audio_ic_image).performClick();
        idle(300);
        View button = activity.findViewById(R.id.chat_audio_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_audio_ly).getVisibility());

        // Pressing the button starts the recording; the file below is written while it is held.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // what the microphone gives: the recorder's file, 75 AMR-NB frames of 20 ms
        byte[] amr = new byte[6 + 75 * 32];
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
        Files.write(new File(PathConfig.getTempDir(), "audio_tmp.amr").toPath(), amr);
        // held for a second and a half (the recorder reads the wall clock)
        Thread.sleep(1500);
        // Also lets the main looper's fake clock advance by the same span, so timers posted during
        // the hold fire.
        idle(1500);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        StubLogin.waitUntil(() -> server.unreadMessages(partner.uid, 1) == 1);
        TopicInfo sent = waitSent(activity);
        assertEquals(2, sent.type);
        // At least 1500 ms, matching both the 1.5 s hold and the length the shadow reports.
        assertTrue(sent.duration >= 1500);
        // The downloaded voice must equal, byte for byte, the file written above.
        assertArrayEquals(amr, read(new URL(sent.resUrl).openStream()));
    }

    @Test
    public void refusedMessageIsResentThenCopiedAndDeleted() throws Exception {
        // The ban is set before the chat opens, so the first send is refused.
        ban(1);
        final ChatActivity activity = openChat();
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText("在吗");
        activity.findViewById(R.id.chat_send_text).performClick();
        // Waits for the local failure status, not a server count, since the server took nothing.
        StubLogin.waitUntil(() -> activity.adapter.getLastChatMessage().sendStatus == TopicInfo.SEND_FAIL);
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        View row = activity.adapter.getView(activity.adapter.getCount() - 1, null, list);
        View fail = row.findViewById(R.id.chat_my_text_fail_image);
        assertEquals(View.VISIBLE, fail.getVisibility());

        // Lifted before the retry, so the resend goes through.
        ban(0);
        fail.performClick();
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.jd_dlg_right_btn).performClick();
        StubLogin.waitUntil(() -> server.unreadMessages(partner.uid, 1) == 1);
        TopicInfo sent = waitSent(activity);

        // Builds the row again, as the message's status changed after the resend.
        row = activity.adapter.getView(activity.adapter.getCount() - 1, null, list);
        row.findViewById(R.id.chat_my_text_content_text).performLongClick();
        clickInDialog(activity.getString(R.string.chat_dialog_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("在吗", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The same row view is long-pressed again; the first menu's copy left the message in
        // place.
        row.findViewById(R.id.chat_my_text_content_text).performLongClick();
        clickInDialog(activity.getString(R.string.chat_dialog_delete));
        // A null lookup shows the delete removed the message's row from the database.
        assertEquals(null, ChatTable.getInstance().getTopic(sent.topicId));
        // Compares by identity: no adapter item may still be the sent object.
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            assertTrue(activity.adapter.getItem(i) != sent);
        }
    }

    @Test
    public void inviteBarFollowsPartner() throws Exception {
        // the partner wrote first; the message reaches me by the sync at start
        AccountManager.getInstance().saveLoginInfo(partner, partnerSession[0], partnerSession[1]);
        // A text message from the partner to me, posted while the partner's session is current.
        TopicInfo hello = new TopicInfo();
        hello.type = 0;
        hello.content = "嗨";
        hello.userInfo = partner;
        hello.replyUserId = me.uid;
        new TopicPoster(hello).setMode(1);
        StubLogin.waitUntil(() -> server.unreadMessages(me.uid, 1) == 1);
        AccountManager.getInstance().saveLoginInfo(me, mySession[0], mySession[1]);
        // Started as my account, so the sync fetches my messages.
        ConversationManager.getInstance().sendTopicReplyRequest();
        // The count falls to 0 once the sync has pulled the partner's message into the app.
        StubLogin.waitUntil(() -> server.unreadMessages(me.uid, 1) == 0);

        final ChatActivity activity = openChat();
        View bar = activity.findViewById(R.id.chat_invite_friend_ly);
        // The bar is hidden while the chat holds only the partner's message.
        assertEquals(View.GONE, bar.getVisibility());
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText("你好呀");
        activity.findViewById(R.id.chat_send_text).performClick();
        waitSent(activity);
        // Shown after my reply went out.
        assertEquals(View.VISIBLE, bar.getVisibility());

        activity.findViewById(R.id.chat_invite_image).performClick();
        // The partner gets one unread message counted with argument 5, the same check the hot user
        // test uses after a follow.
        StubLogin.waitUntil(() -> server.unreadMessages(partner.uid, 5) == 1);
        StubLogin.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The media framework's part: the length of an AMR-NB file (12.2 kbit/s, 32 bytes a 20 ms frame). */
    @Implements(MediaMetadataRetriever.class)
    public static class AmrRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Kept from setDataSource for extractMetadata, which must be called after it.
         */
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // Drops the 6-byte header, then counts whole 32-byte frames; the voice test's 2406
            // bytes give 75.
            long frames = (new File(path).length() - 6) / 32;
            // Only the duration key gets an answer, 20 ms a frame, so 75 frames give "1500"; other
            // keys, or a file with no whole frame, give null.
            return key == MediaMetadataRetriever.METADATA_KEY_DURATION && frames > 0 ? String.valueOf(frames * 20) : null;
        }
    }

    // ------------------------------------------------------------------ steps

    private ChatActivity openChat() throws Exception {
        // A plain started activity is needed so the next activity it starts can be read back from
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.startChatWithUser(host, partner);
        // Builds the chat from the recorded intent, so the partner travels as the app itself packs
        // it; setup brings it to resumed.
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Returns the newest adapter message once it has the success status; the null check covers an
     * empty list.
     */
    private static TopicInfo waitSent(final ChatActivity activity) throws Exception {
        StubLogin.waitUntil(() -> activity.adapter.getLastChatMessage() != null
                && activity.adapter.getLastChatMessage().sendStatus == TopicInfo.SEND_SUCCESS);
        return activity.adapter.getLastChatMessage();
    }

    /** The partner bans (1) or lets (0) me again, through the app's own request in the partner's session. */
    private void ban(int flag) throws Exception {
        // The ban request goes out under the partner's session, so the partner is the one banning
        // me.
        AccountManager.getInstance().saveLoginInfo(partner, partnerSession[0], partnerSession[1]);
        // A one-slot array lets the anonymous listener set the flag that the wait below reads.
        final boolean[] done = new boolean[1];
        BanUserApi.BanUserParams params = new BanUserApi.BanUserParams();
        params.userId = me.uid;
        params.setFlag = flag;
        new BanUserApi().sendRequest(params, new com.cynotro.pingo.api.base.ResponseListener() {
            public void onSuccess(int code, com.cynotro.pingo.api.base.BaseRequest.BaseResponse r) {
                // Only a result code of 0 counts; a failure leaves the flag false, so the wait
                // goes on.
                done[0] = r.resultCode == 0;
            }

            public void onFailure(int code) {
            }
        });
        StubLogin.waitUntil(() -> done[0]);
        // Switches back, so the rest of the test acts as me again.
        AccountManager.getInstance().saveLoginInfo(me, mySession[0], mySession[1]);
    }

    /**
     * Reads the session of whoever logged in last.
     */
    private static String[] session() {
        AccountManager account = AccountManager.getInstance();
        return new String[] {account.getSessionId(), account.getSessionToken()};
    }

    private static void clickInDialog(String text) {
        // Searches the newest dialog's whole window for a text view showing exactly this text.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View item = FeedSteps.find(root, text);
        // The text is the failure message, so a missing menu entry is named in the report.
        assertNotNull(text, item);
        item.performClick();
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10, 10), with no modifier keys.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Appends chunk by chunk until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void idle(long ms) {
        // Advances the main looper's fake clock and runs what falls due, without any real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
