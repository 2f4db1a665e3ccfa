/*
 * Checks the share dialog with no server involved. A TopicInfo is built in memory and a
 * ShareDialog is shown over a bare ShareActivity. Its listener sends only the WeChat friend
 * channel to ShareUtils.shareBottleWeixin. After the tap and 300 ms of main-looper time, the test
 * expects several results. The success callback must have fired and the last share must be a
 * WEIXIN share carrying the topic content and topic link. A notification with id 1001 must exist
 * and the dialog must be closed.
 */
package com.cynotro.pingo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The share sheet a topic page opens: the WeChat friend button shares the topic link. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void weixinFriendSharesTheTopicLink() {
        Application app = RuntimeEnvironment.getApplication();
        final TopicInfo topic = new TopicInfo();
        topic.topicId = "1024";
        topic.type = 1;
        topic.content = "海边";
        topic.resUrl = "http://127.0.0.1/res/a.jpg";
        // A one-element array lets the anonymous listener set a flag that the test method reads
        // afterwards, since captured locals must be effectively final.
        final boolean[] shared = new boolean[1];

        final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        // wired as the topic page's action listener wires the WeChat friend channel
        dialog.setListener(new ShareDialog.ShareDialogListener() {
            public void onClickShare(ShareChannel channel) {
                if (channel == ShareChannel.WEIXIN_FRIEND) {
                    // This listener is passed as the callback, so a successful share reaches
                    // onShareSuccess below.
                    ShareUtils.shareBottleWeixin(activity, topic, this);
                }
            }
            public void onClickSave() {}
            public void onClickReport() {}
            public void onClickDel() {}
            public void onShareSuccess() {
                shared[0] = true;
            }
            public void onShareFail() {}
        });
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_friends).performClick();
        // Runs main-thread work queued within 300 ms, so the share and its callbacks finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(shared[0]);
        List<UMSocialService.SentShare> sent = UMSocialService.getSentShares();
        UMSocialService.SentShare last = sent.get(sent.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.platform);
        assertEquals("海边", last.content.getShareContent());
        // The expected link is built the same way, from the topic URL format filled with
        // buildTopicCode of the id, so the test holds whatever that code looks like.
        assertEquals(String.format(app.getString(R.string.share_format_topic_url), ShareUtils.buildTopicCode("1024")),
                last.content.getTargetUrl());
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1001));
        assertFalse(dialog.isShowing());
    }
}
