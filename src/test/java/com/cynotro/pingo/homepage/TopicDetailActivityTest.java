/*
 * Drives the topic detail screen end to end under Robolectric against a stub server started fresh
 * for each test. Each test first logs in as one or more phone-number accounts to create posts,
 * comments or praises through requests, then logs in as a different viewer and opens the first
 * card of the home feed. The private helpers wrap the recurring steps: opening and waiting for
 * comments, posting a comment by request, binding a comment row, typing into the chat input, and
 * tapping an entry in the newest dialog. setUp must pause the choreographer before anything is
 * laid out, and tearDown calls FeedSteps.closeAll before resetting the choreographer and stopping
 * the server.
 */
package com.cynotro.pingo.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.net.topic.PraiseTopicRequest;
import com.cynotro.pingo.request.comment.PostCommentRequest;
import com.cynotro.stub.server.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A topic's page, opened from a card of the home feed: comments, replies, reports, deletes, saving the picture and its praisers. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    /**
     * One server per test; every StubLogin.login and FeedSteps request in the test goes to it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // frames run only as the clock moves, so the list's smooth scroll to a comment ends
        ShadowChoreographer.setPaused(true);
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        // ShadowChoreographer.setPaused is static state, so it is reset here or later test classes
        // in the same run would keep frames held back.
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    /** The current user's home feed, its first card tapped: the topic's page. */
    private static TopicDetailActivity openFirstCard() throws Exception {
        final MainActivity main = FeedSteps.main();
        // Waits until the feed has bound a card picture; findViewById returns the first match,
        // which is the first card, and that view is what gets tapped.
        StubLogin.waitUntil(() -> main.findViewById(R.id.topic_image) != null);
        TopicDetailActivity detail = FeedSteps.open(main, main.findViewById(R.id.topic_image));
        // Row 0 is the topic itself, so a count above 1 means comments have arrived; the second
        // clause covers a topic with no comments, where the count never rises above 1.
        StubLogin.waitUntil(() -> detail.adapter.getCount() > 1 || detail.topicInfo.commentCount == 0);
        return detail;
    }

    /**
     * Comments as whichever account is logged in at the moment, through the request rather than
     * the page, so the viewer later sees it as someone else's comment.
     */
    private static void comment(TopicInfo topic, String content) throws Exception {
        PostCommentRequest.PostCommentParam params = new PostCommentRequest.PostCommentParam();
        params.topicId = topic.topicId;
        params.content = content;
        FeedSteps.send(new PostCommentRequest(), params);
    }

    /** The row of the n-th comment, as the list binds it (row 0 is the topic). */
    private static View commentRow(TopicDetailActivity detail, int n) {
        ListView list = (ListView) detail.findViewById(R.id.topic_detail_list);
        // Binds a fresh, detached row with no convert view; the tests click this row directly, so
        // they rely on listeners the adapter sets while binding, not on the ListView's item
        // clicks.
        return list.getAdapter().getView(n + 1, null, list);
    }

    private static void send(TopicDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.chat_input_edit)).setText(text);
        detail.findViewById(R.id.chat_send_text).performClick();
    }

    /** Taps the text of a menu or share sheet entry in the dialog shown last. */
    private static void tapDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View entry = FeedSteps.find(dialog.getWindow().getDecorView(), text);
        // isShown also needs every ancestor visible, so an entry that exists in the layout but is
        // hidden fails here instead of being clicked.
        assertTrue("no " + text, entry != null && entry.isShown());
        entry.performClick();
        FeedSteps.idle(300);
    }

    @Test
    public void commentIsSentAndListed() throws Exception {
        StubLogin.login(server, "13800000031");
        // The first account posts so that the viewer logged in next sees a topic that is not its
        // own.
        FeedSteps.post("说点什么", null, true);
        StubLogin.login(server, "13800000032");

        TopicDetailActivity activity = openFirstCard();
        assertEquals("说点什么", activity.topicInfo.content);
        send(activity, "好看");
        assertEquals("好看", activity.adapter.getComment(0).content);

        // A second page for the same topic loads from the server, so a count of 2 (topic row plus
        // one comment) shows the comment was stored, not only added to the first page's adapter.
        final TopicDetailActivity again = openFirstCard();
        StubLogin.waitUntil(() -> again.adapter.getCount() == 2);
        assertEquals("好看", again.adapter.getComment(0).content);
    }

    @Test
    public void replyToACommenterNamesHim() throws Exception {
        StubLogin.login(server, "13800000033");
        TopicInfo topic = FeedSteps.post("看海", null, true);
        StubLogin.login(server, "13800000034");
        FeedSteps.rename("小明", "0");
        comment(topic, "真蓝");
        StubLogin.login(server, "13800000035");

        TopicDetailActivity detail = openFirstCard();
        // A plain tap on a row, not a long press, sets up a reply to that comment's author, which
        // the input hint reflects.
        commentRow(detail, 0).performClick();
        assertEquals("回复小明:", ((EditText) detail.findViewById(R.id.chat_input_edit)).getHint().toString());
        send(detail, "是啊");
        assertEquals("小明", detail.adapter.getComment(0).toUserNickname);
        TextView content = (TextView) commentRow(detail, 0).findViewById(R.id.comment_content_text);
        assertEquals("回复小明:是啊", content.getText().toString());
    }

    @Test
    public void commentsAndTopicsAreReportedAndDeleted() throws Exception {
        StubLogin.login(server, "13800000036");
        TopicInfo topic = FeedSteps.post("别举报我", null, true);
        StubLogin.login(server, "13800000037");
        comment(topic, "路过");
        StubLogin.login(server, "13800000038");
        comment(topic, "我的评论");

        TopicDetailActivity detail = openFirstCard();
        // Comments list newest first: row 0 is the viewer's own "我的评论", row 1 is "路过" by the
        // second account, so the long press here offers a report.
        commentRow(detail, 1).performLongClick();
        tapDialog("举报");
        StubLogin.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        // On the viewer's own comment the long-press menu offers delete instead.
        commentRow(detail, 0).performLongClick();
        tapDialog("删除");
        // Checked before the toast arrives: the deleted row leaves the adapter at once, and "路过"
        // moves up to index 0.
        assertEquals("路过", detail.adapter.getComment(0).content);
        StubLogin.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // right_text opens the topic's menu; the viewer is not the author, so it offers a report.
        detail.findViewById(R.id.right_text).performClick();
        tapDialog("举报");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        // the author deletes the topic from its page: it leaves the feeds
        StubLogin.login(server, "13800000036");
        final TopicDetailActivity own = openFirstCard();
        // For the author the same menu offers delete, and deleting closes the page.
        own.findViewById(R.id.right_text).performClick();
        tapDialog("删除");
        assertTrue(own.isFinishing());
        StubLogin.login(server, "13800000038");
        final MainActivity main = FeedSteps.main();
        // After the author deletes the only topic, the feed for the other account binds no card
        // picture.
        StubLogin.waitUntil(() -> main.findViewById(R.id.selection_jdexception).isShown());
        assertEquals(null, main.findViewById(R.id.topic_image));
    }

    @Test
    public void topicPictureIsSavedToTheGallery() throws Exception {
        StubLogin.login(server, "13800000039");
        TopicInfo posted = FeedSteps.post("存下来", null, true);
        // as if posted from another phone: this device keeps no copy of the picture
        ImageLoader.getInstance().clearCache();
        // Deleting the local file as well as clearing the loader cache makes the viewer's page
        // download the picture.
        new File(posted.getLocalResPath()).delete();
        StubLogin.login(server, "13800000040");

        final TopicDetailActivity detail = openFirstCard();
        final ImageView picture = (ImageView) detail.findViewById(R.id.topic_image);
        // Saving is only tried once the downloaded picture is on the image view.
        StubLogin.waitUntil(() -> picture.getDrawable() != null);
        detail.findViewById(R.id.right_text).performClick();
        View save = ShadowDialog.getLatestDialog().findViewById(R.id.share_pic_save);
        assertTrue(save.isShown());
        save.performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast carries the saved path after the prefix, e.g. "已保存到 " followed by the file
        // path; the file there must be non-empty.
        assertTrue(toast, toast.startsWith("已保存到 "));
        assertTrue(new File(toast.substring("已保存到 ".length())).length() > 0);
    }

    @Test
    public void praiseStripOpensThePraisers() throws Exception {
        StubLogin.login(server, "13800000041");
        TopicInfo topic = FeedSteps.post("点个赞", null, true);
        PraiseTopicRequest.PraiseTopicParams params = new PraiseTopicRequest.PraiseTopicParams();
        params.topicId = topic.topicId;
        StubLogin.login(server, "13800000042");
        FeedSteps.rename("小红", "1");
        FeedSteps.send(new PraiseTopicRequest(), params);
        StubLogin.login(server, "13800000043");
        FeedSteps.rename("小刚", "0");
        FeedSteps.send(new PraiseTopicRequest(), params);
        StubLogin.login(server, "13800000044");

        TopicDetailActivity detail = openFirstCard();
        // Lays the page out so the praise strip has a measured height to assert on.
        FeedSteps.layout(detail);
        View strip = detail.findViewById(R.id.topic_praise_list_ly);
        assertTrue(strip.isShown() && strip.getHeight() > 0);
        // Tapping the strip starts the praisers' page, which must list both accounts that praised
        // the topic.
        final TopicPraiseActivity praisers = FeedSteps.open(detail, strip);
        final View list = praisers.getWindow().getDecorView();
        StubLogin.waitUntil(() -> FeedSteps.find(list, "小红") != null && FeedSteps.find(list, "小刚") != null);
    }

    @Test
    public void moreOnATopicThatDoesNotLoadKeepsThePage() throws Exception {
        StubLogin.login(server, "13800000045");

        // a link to a topic that the server no longer has: the page opens by id and the topic never arrives
        MainActivity main = FeedSteps.main();
        // startById only starts an intent; the page itself is built from the intent the shadow
        // recorded.
        TopicDetailActivity.startById(main, "404");
        TopicDetailActivity detail = FeedSteps.keep(Robolectric.buildActivity(TopicDetailActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup()).get();
        FeedSteps.idle(500);
        // The page stays open with no topic loaded, and the menu button must not close it.
        assertEquals(null, detail.topicInfo);
        detail.findViewById(R.id.right_text).performClick();
        assertTrue(!detail.isFinishing());
    }
}
