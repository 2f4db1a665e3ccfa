/*
 * Tests the Msg tab against a stub server with two accounts: setUp logs in the partner and then
 * me, and keeps each account's session id and token so asPartner can sign one request as the
 * partner and then restore my login. A chat message from the partner stays unread on the server
 * until a sync pulls it into the conversation list. For praise, comment and follow, the test first
 * opens my push connection and the notify page; the partner's action must then light that row's
 * red dot with "1", and tapping the row starts the matching list activity. Activities are built
 * from the intents recorded by Robolectric's shadow.
 */
package com.cynotro.pingo.msg;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.backstage.aidl.IServer;
import com.cynotro.pingo.backstage.publish.MqttHelper;
import com.cynotro.pingo.backstage.service.BackstageService;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.cache.dao.ChatIndexCache;
import com.cynotro.pingo.cache.dao.DatabaseHelper;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.net.topic.PraiseTopicRequest;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.request.comment.PostCommentRequest;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Msg tab: a message synced while away shows as a conversation; deleting a conversation from
 * the main screen; likes, comments and new fans pushed to me open their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgIndexFragmentTest {

    /**
     * Started per test; setUp creates both accounts on it before any test body runs.
     */
    private StubServer server;
    private UserInfo partner, me;
    /**
     * Each holds {sessionId, sessionToken}, read right after the account logged in.
     */
    private String[] partnerSession, mySession;
    /**
     * Set by openMsgTab; openFromRow reads its views and started intents.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the stub server's ids start over, so rows kept by earlier tests must not be seen
        DatabaseHelper.getInstance().context = null;
        server = StubServer.start(0);
        partner = StubLogin.login(server, "13800000002");
        partnerSession = session();
        me = StubLogin.login(server, "13800000001");
        mySession = session();
    }

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        // Disconnects the push connections opened by connectPush before the server they talk to
        // stops.
        MqttHelper.getInstance().disconnectAll();
        server.stop();
    }

    @Test
    public void syncedMessageShowsAsConversation() throws Exception {
        partnerSaysHello();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MsgIndexFragment()).commitNow();
        // One second of main-looper time lets the fragment finish its first load, so the zero
        // count below is measured after loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView list = (ListView) activity.findViewById(R.id.msg_chat_index_listview);
        // The partner's message is still only on the server: the fragment's own load does not pull
        // it.
        assertEquals(0, list.getAdapter().getCount());

        // The explicit sync fetches the unread message and turns it into one conversation row.
        ConversationManager.getInstance().sendTopicReplyRequest();
        StubLogin.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(partner.nickname, ((TextView) row.findViewById(R.id.chat_index_name_text)).getText().toString());
        assertEquals("在吗", ((TextView) row.findViewById(R.id.chat_index_content_text)).getText().toString());
        // The sync also marks the message read on the server, so its unread count for me drops
        // from 1 to 0.
        StubLogin.waitUntil(() -> server.unreadMessages(me.uid, 1) == 0);
    }

    @Test
    public void deletedConversationLeavesTheList() throws Exception {
        partnerSaysHello();

        openMsgTab();
        final ListView list = (ListView) main.findViewById(R.id.msg_chat_index_listview);
        StubLogin.waitUntil(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performLongClick();
        // The first entry of the chat_index_delete array is the menu item clicked.
        clickInDialog(main.getResources().getStringArray(R.array.chat_index_delete)[0]);

        // Deleting clears the adapter row and the cached index for the partner, and shows the
        // empty view.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(ChatIndexCache.getInstance().getChatIndex(partner.uid));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_chat_index_jdexception).getVisibility());
    }

    @Test
    public void pushedLikeOpensTheLikesList() throws Exception {
        final TopicInfo topic = postTopic();
        openNotifyTab();
        PraiseTopicRequest.PraiseTopicParams params = new PraiseTopicRequest.PraiseTopicParams();
        params.topicId = topic.topicId;
        // The praise request goes out signed with the partner's session; with a null listener the
        // result is ignored.
        asPartner(() -> new PraiseTopicRequest().sendRequest(params, null));

        Activity list = openFromRow(R.id.msg_notify_praise_rl, R.id.msg_notify_praise_red_dot, PraiseActivity.class);
        final PraiseAdapter adapter = ((PraiseActivity) list).adapter;
        // The likes list fills asynchronously, so entry 0 is null until the server answers.
        StubLogin.waitUntil(() -> adapter.getItemAt(0) != null);
        assertEquals(partner.uid, adapter.getItemAt(0).sender.uid);
        assertEquals(topic.topicId, adapter.getItemAt(0).topic.topicId);
    }

    @Test
    public void pushedCommentOpensTheCommentsList() throws Exception {
        final TopicInfo topic = postTopic();
        openNotifyTab();
        PostCommentRequest.PostCommentParam params = new PostCommentRequest.PostCommentParam();
        params.topicId = topic.topicId;
        params.content = "拍得真好";
        asPartner(() -> new PostCommentRequest().sendRequest(params, null));

        Activity list = openFromRow(R.id.msg_notify_comment_rl, R.id.msg_notify_comment_red_dot, CommentActivity.class);
        final CommentAdapter adapter = ((CommentActivity) list).adapter;
        StubLogin.waitUntil(() -> adapter.getComment(0) != null);
        // The row is bound with the page's comment_list as parent, and shows the comment text.
        View row = adapter.getView(0, null, (ListView) list.findViewById(R.id.comment_list));
        assertEquals("拍得真好", ((TextView) row.findViewById(R.id.praise_content)).getText().toString());
    }

    @Test
    public void pushedFollowOpensTheNewFansList() throws Exception {
        openNotifyTab();
        FavoUserApi.FavoUserParams params = new FavoUserApi.FavoUserParams();
        // The follow targets my uid, so the new fan the server reports to me is the partner.
        params.userId = me.uid;
        params.setFlag = 1;
        asPartner(() -> new FavoUserApi().sendRequest(params, null));

        Activity list = openFromRow(R.id.msg_notify_fans_rl, R.id.msg_notify_fans_red_dot, NewFansActivity.class);
        final NewFansActivity.NewFansAdapter adapter = ((NewFansActivity) list).adapter;
        StubLogin.waitUntil(() -> adapter.getCount() == 1);
        assertEquals(partner.uid, adapter.getFan(0).user.uid);
    }

    // ------------------------------------------------------------------ steps

    private void openMsgTab() {
        // Builds and sets up a fresh MainActivity for this test; the steps below read views from
        // main.
        main = FeedSteps.keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // the bar reads home, discover, camera, msg, profile
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(3).performClick();
    }

    /** The push service connects for me, as after a login, and the Msg tab shows its notify page. */
    private void openNotifyTab() throws Exception {
        // The push connection must be open before the partner acts, or the red dot would not
        // appear.
        StubLogin.connectPush(me.uid);
        openMsgTab();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.msg_index_indicator);
        // Child 1 of the indicator switches the Msg tab to its notify page.
        tabs.getChildAt(1).performClick();
    }

    private Activity openFromRow(int rowId, int dotId, Class<? extends Activity> screen) throws Exception {
        final TextView dot = (TextView) main.findViewById(dotId);
        // The dot turns visible when the push arrives, and must count exactly one event.
        StubLogin.waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("1", dot.getText().toString());
        main.findViewById(rowId).performClick();
        // Clicking only records an intent; its target is checked against the expected class before
        // the screen is built and set up from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private TopicInfo postTopic() throws Exception {
        final TopicInfo topic = new TopicInfo();
        topic.type = 0;
        topic.content = "今天的晚霞";
        topic.userInfo = me;
        new TopicPoster(topic).setMode(TopicPoster.MODE_POST);
        // Waiting for SEND_SUCCESS ensures the server has the topic before callers read its
        // topicId for their requests.
        StubLogin.waitUntil(() -> topic.sendStatus == TopicInfo.SEND_SUCCESS);
        return topic;
    }

    /** Sends the partner's request signed with the partner's session, then the app is mine again. */
    /** The partner sends "在吗" to this user, as his chat screen does; the server holds it unread. */
    private void partnerSaysHello() throws Exception {
        TopicInfo message = new TopicInfo();
        message.type = 0;
        message.content = "在吗";
        message.userInfo = partner;
        // replyUserId set to me makes this a message addressed to me rather than a public post.
        message.replyUserId = me.uid;
        // Sent in mode 1 with the partner's session, so the server records the partner as sender.
        asPartner(() -> new TopicPoster(message).setMode(1));
        // Returns only when the server holds exactly one unread message for me, so the tests start
        // from a known state.
        StubLogin.waitUntil(() -> server.unreadMessages(me.uid, 1) == 1);
    }

    /**
     * Swaps the saved login to the partner, runs the request on the calling thread, then saves my
     * session back.
     */
    private void asPartner(Runnable request) {
        AccountManager.getInstance().saveLoginInfo(partner, partnerSession[0], partnerSession[1]);
        request.run();
        AccountManager.getInstance().saveLoginInfo(me, mySession[0], mySession[1]);
    }

    /**
     * Reads the current account's session, so it must be called right after the matching login.
     */
    private static String[] session() {
        AccountManager account = AccountManager.getInstance();
        return new String[] {account.getSessionId(), account.getSessionToken()};
    }

    private static void clickInDialog(String text) {
        // Finds the entry by its text in the newest dialog's decor view and clicks it.
        View item = FeedSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        item.performClick();
    }
}
