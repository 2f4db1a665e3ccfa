package com.cynotro.pingo.backstage.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.topic.PostTopicRequest;
import com.cynotro.pingo.backstage.aidl.IServer;
import com.cynotro.pingo.backstage.publish.MqttHelper;
import com.cynotro.pingo.cache.dao.ChatIndexCache;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.dao.DatabaseHelper;
import com.cynotro.pingo.model.ChatSession;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat message pushed by the server's MQTT broker reaches the push service and lands in the conversation index. */
@RunWith(RobolectricTestRunner.class)
public class BackstageServiceTest {

    private StubServer server;

    @After
    public void tearDown() {
        MqttHelper.getInstance().disconnectAll();
        server.stop();
    }

    @Test
    public void pushedChatMessageIsStored() throws Exception {
        // the stub server's user ids start over, so rows kept by earlier tests must not be seen
        DatabaseHelper.getInstance().context = null;
        server = StubServer.start(0);
        final UserInfo sender = StubLogin.login(server, "13800000001");
        AccountManager account = AccountManager.getInstance();
        String sid = account.getSessionId(), token = account.getSessionToken();
        UserInfo me = StubLogin.login(server, "13800000002");
        String mySid = account.getSessionId(), myToken = account.getSessionToken();

        StubLogin.connectPush(me.uid);

        // the sender's request is signed with the sender's session, then the app is mine again
        account.saveLoginInfo(sender, sid, token);
        PostTopicRequest.Params params = new PostTopicRequest.Params();
        params.content = "晚上好";
        params.replyUserId = me.uid;
        new PostTopicRequest().sendRequest(params, null);
        account.saveLoginInfo(me, mySid, myToken);

        StubLogin.waitUntil(() -> ChatIndexCache.getInstance().getChatIndex(sender.uid) != null);
        ChatSession session = ChatIndexCache.getInstance().getChatIndex(sender.uid);
        assertEquals(1, session.unreadCount);
        assertEquals("晚上好", session.lastTopic.content);
        List<TopicInfo> stored = ChatTable.getInstance().loadTopics(sender.uid, Long.MAX_VALUE, 20);
        assertEquals(1, stored.size());
    }
}
