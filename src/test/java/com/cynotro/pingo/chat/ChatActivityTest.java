package com.cynotro.pingo.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Typing and sending a text in a chat: the message reaches the server for the partner and the row turns sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private StubServer server;
    private UserInfo partner;
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        partner = StubLogin.login(server, "13800000002");
        StubLogin.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void sentTextReachesPartner() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.startChatWithUser(host, partner);
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final ChatActivity activity = controller.get();

        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText("你好");
        activity.findViewById(R.id.chat_send_text).performClick();

        StubLogin.waitUntil(() -> server.unreadMessages(partner.nickname, 1) == 1);
        StubLogin.waitUntil(() -> activity.adapter.getLastChatMessage() != null
                && activity.adapter.getLastChatMessage().sendStatus == TopicInfo.SEND_SUCCESS);
        TopicInfo sent = activity.adapter.getLastChatMessage();
        assertEquals("你好", sent.content);
        assertEquals(partner.nickname, sent.replyUserId);
    }
}
