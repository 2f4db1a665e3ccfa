/*
 * Builds by hand the intent a tapped notification carries (action, jump flag and message detail)
 * and starts the main screen with it. The test then reads which screen the main screen started
 * next. setUp gives each test its own stub server and logged-in user, and tearDown destroys the
 * main screen before it stops that server.
 */
package com.cynotro.pingo.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.msg.PraiseActivity;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** A tapped praise notification opens the main screen, which routes on to the praise list. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentRouterTest {

    private StubServer server;
    /**
     * Kept in a field so that tearDown can take the screen through pause, stop and destroy after
     * the test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // StubLogin.login saves the session in AccountManager, so the main screen opens with a
        // current user.
        StubLogin.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        // the main screen leaves its account listener in AccountManager until it is destroyed
        main.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void praiseNotificationOpensPraiseList() {
        MessageDetail message = new MessageDetail();
        message.msgId = "501";
        // The assertion below expects this message type to route on to the praise list.
        message.msgType = 3;
        // as NotificationHelper builds the notification's intent
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        tap.setAction("com.cynotro.pingo.INNERCALL");
        tap.putExtra(PushIntentRouter.EXTRA_NEED_JUMP, true);
        tap.putExtra(PushIntentRouter.EXTRA_PUSH_MSG_INFO, message);

        // setup() runs create, start and resume, so any routing done in those callbacks has
        // already started its screen by the time the next line looks.
        main = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity activity = main.get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PraiseActivity.class.getName(), next.getComponent().getClassName());
    }
}
