package com.cynotro.pingo.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.stub.server.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Msg tab's chat list: a message a stranger sent while I was away is synced and shown as a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MsgIndexFragmentTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncedMessageShowsAsConversation() throws Exception {
        server = StubServer.start(0);
        UserInfo me = StubLogin.login(server, "13800000002");
        AccountManager account = AccountManager.getInstance();
        String sid = account.getSessionId(), token = account.getSessionToken();
        UserInfo sender = StubLogin.login(server, "13800000001");

        TopicInfo message = new TopicInfo();
        message.type = 0;
        message.content = "在吗";
        message.userInfo = sender;
        message.replyUserId = me.nickname;
        new TopicPoster(message).setMode(1);
        StubLogin.waitUntil(() -> server.unreadMessages(me.nickname, 1) == 1);

        account.saveLoginInfo(me, sid, token);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MsgIndexFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final ListView list = (ListView) activity.findViewById(R.id.msg_chat_index_listview);
        assertEquals(0, list.getAdapter().getCount());

        ConversationManager.getInstance().sendTopicReplyRequest();
        StubLogin.waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(sender.signature, ((TextView) row.findViewById(R.id.chat_index_name_text)).getText().toString());
        assertEquals("在吗", ((TextView) row.findViewById(R.id.chat_index_content_text)).getText().toString());
        StubLogin.waitUntil(() -> server.unreadMessages(me.nickname, 1) == 0);
    }
}
