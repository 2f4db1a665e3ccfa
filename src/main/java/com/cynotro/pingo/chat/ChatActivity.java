/*
 * Runs a one-to-one chat screen: it reads the partner and an optional topic from the launching
 * intent, shows stored messages with each one preceded by the cached topic it replies to, and lets
 * the user page back, send text, image and audio messages, resend, delete and copy. Rows come from
 * ChatTable and are reordered and merged in filterMessages before the adapter gets them. A
 * MessageNotifier listener and a ChatMessageManager listener are registered in onCreate and
 * removed in onDestroy. Outgoing messages go to TopicPoster, and each send bumps a per-chat
 * counter in ChatPrefs that decides, together with the friend cache and a guide flag, whether the
 * invite banner shows. Leaving with back saves the input as a draft and reports it with the last
 * message to ConversationManager.
 */
package com.cynotro.pingo.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.PathConfig;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.MediaUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.backstage.log.NotificationIds;
import com.cynotro.pingo.cache.ChatMessageManager;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.cache.flags.ChatDraftPrefs;
import com.cynotro.pingo.cache.flags.ChatPrefs;
import com.cynotro.pingo.cache.flags.GuidePrefs;
import com.cynotro.pingo.chat.ui.ChatToolLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.audio.AudioPlayer;
import com.cynotro.pingo.util.ImageUtil;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.profile.remote.FavoriteManager;
import com.cynotro.pingo.topic.post.publish.ImageFileUtil;
import com.cynotro.pingo.topic.post.publish.TopicPoster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Chat screen with a single user. userInfo.uid serves as the chat id for the message table,
 * drafts, prefs, guide keys and the active chat id.
 */
public class ChatActivity extends BaseActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Intent extra keys; readIntentExtras casts them to UserInfo and TopicInfo, so callers must
     * put Serializable objects of those types.
     */
    public static final String EXTRA_USER_INFO = "extra_user_info";
    public static final String EXTRA_TOPIC_INFO = "extra_topicinfo";

    /**
     * Topic the chat was opened from, or null when started by startChatWithUser; when set it is
     * shown as the last list item and its topicId becomes the replyTopicId of every new message.
     */
    TopicInfo topicInfo;

    private TitleBarMain titleBar;
    ListView listView;
    ChatAdapter adapter;
    ChatToolLayout toolLayout;
    View inviteFriendLayout;

    JDDialog menuDialog;
    OperaMenuDialog itemMenuDialog;

    /**
     * Set only from the intent; when it is null onCreate stops before any view, adapter or
     * listener is set up.
     */
    UserInfo userInfo;

    /**
     * Ban state of the partner when the screen opened; onResume compares against it so only a ban
     * that appears later closes the chat.
     */
    private boolean wasBlocked;

    private ImageView inviteCloseImage;
    private TextView inviteImage;
    private View badContentTips;

    /**
     * Request code for the camera capture; the other image result is handled under the literal
     * code 2 in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;
    /**
     * Rows read per ChatTable.loadTopics call, and also the count threshold that gates paging in
     * loadOlderMessages and loadNewerMessages.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Created with the activity; a message with what 1 makes it call loadOlderMessages.
     */
    Handler handler  = new ChatHandler(this);

    /**
     * Does nothing unless both receiver and topic are non-null.
     */
    public static void startChat(Activity activity, UserInfo receiver, TopicInfo topicInfo) {
        if (receiver != null && topicInfo != null) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra(EXTRA_USER_INFO, receiver);
            intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the chat without a topic, so no topic row is appended and sent messages carry no
     * replyTopicId.
     */
    public static void startChatWithUser(Activity activity, UserInfo receiver) {
        if (receiver != null) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra(EXTRA_USER_INFO, receiver);
            activity.startActivity(intent);
        }
    }

    //--------------------------------------------------------------------------------------------
    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentExtras calls finish() when the user extra is missing, but finish does not stop
        // onCreate, so this early return is what keeps the null user away from the view and
        // listener setup.
        readIntentExtras();
        if (this.userInfo == null) {
            return;
        }

        // These three calls must stay in this order: loadInitialMessages fills the views initViews
        // finds, and bindListeners sets listeners on the adapter loadInitialMessages creates.
        initViews();

        loadInitialMessages();

        bindListeners();

        registerListeners();

        NotificationIds.cancelChatNotification();
    }

    @Override
    protected void onStop() {
        // Releases the shared AudioPlayer each time the screen stops, so playback does not go on
        // while it is hidden.
        AudioPlayer.getInstance().release();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ConversationManager.getInstance().hideConversation(userInfo);

        // Mirrors registerListeners so neither manager calls this activity back and no chat stays
        // marked active after it is gone.
        unregisterListeners();

        fetchUserInfo();

        super.onDestroy();
    }

    //--------------------------------------------------------------------------------------------
    // 初始化
    private void registerListeners() {
        // Pairs with unregisterListeners: the same listener instances are removed there and the
        // active chat id is reset to null.
        MessageNotifier.getInstance().addListener(dataListener);
        ChatMessageManager.getInstance().setListener(eventListener);
        ConversationManager.getInstance().setActiveChatId(userInfo.uid);
    }

    private void unregisterListeners() {
        MessageNotifier.getInstance().removeListener(dataListener);
        ChatMessageManager.getInstance().setListener(null);
        ConversationManager.getInstance().setActiveChatId(null);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.userInfo = (UserInfo)intent.getSerializableExtra(EXTRA_USER_INFO);
        this.topicInfo = (TopicInfo)intent.getSerializableExtra(EXTRA_TOPIC_INFO);

        if (this.userInfo == null) {
            finish();
            return;
        }

        this.wasBlocked = BanUserCache.getInstance().isBanned(userInfo.uid);
    }

    private void initViews() {
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.activity_chat_layout);

        this.titleBar = (TitleBarMain)findViewById(R.id.chat_title_bar);
        this.titleBar.setTitleText(userInfo.nickname);
        this.titleBar.setRightVisibility(View.VISIBLE);
        this.titleBar.setRightText(R.string.chat_title_right_text);

        this.listView = (ListView)findViewById(R.id.chat_list);
        this.toolLayout = (ChatToolLayout)findViewById(R.id.chat_tool_layout);
        this.badContentTips = findViewById(R.id.bad_content_tips_text);
        this.inviteFriendLayout = findViewById(R.id.chat_invite_friend_ly);
        this.inviteCloseImage = (ImageView)findViewById(R.id.chat_invite_close_image);
        this.inviteImage = (TextView)findViewById(R.id.chat_invite_image);

        // Runs last because it animates the badContentTips view found just above.
        showBadContentTips();
    }

    private void loadInitialMessages() {
        // The first page is read with the current time as the timestamp argument, then reordered
        // and merged by filterMessages.
        long timestamp = System.currentTimeMillis();
        String chatId = this.userInfo.uid;
        List<TopicInfo> messages = this.filterMessages(
                ChatTable.getInstance().loadTopics(chatId, timestamp, PAGE_SIZE));

        this.adapter = new ChatAdapter();
        adapter.setUser(this.userInfo);
        adapter.setMessages(messages);
        this.listView.setAdapter(adapter);

        // The opening topic is added after the stored messages, so it is the last item.
        if (this.topicInfo != null) {
            adapter.appendMessage(this.topicInfo);
        }

        // Selecting one past the item count moves the list to its end.
        this.listView.setSelection(adapter.getCount() + 1);

        this.restoreDraft();
        this.toolLayout.setDraft(this.userInfo.uid);

        fetchUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Finishes only when wasBlocked is false and isBanned is now true; a partner already
        // banned at open keeps the screen open.
        if (!wasBlocked && BanUserCache.getInstance().isBanned(userInfo.uid)) {
            finish();
        }

        // Checked on every resume because the friend state and message counters it reads can
        // change while the screen is hidden.
        updateInviteVisibility();
    }

    /**
     * Does nothing when userInfo is null; otherwise asks UserDetailApi for the partner's details
     * and hands the reply to a HistoryLoadCallback holding this activity.
     */
    private void fetchUserInfo() {
        if (this.userInfo != null) {
            UserDetailApi api = new UserDetailApi();
            UserDetailApi.UserDetailParams params = new UserDetailApi.UserDetailParams();
            params.targetUserId = this.userInfo.uid;
            api.sendRequest(params, new HistoryLoadCallback(this));
        }
    }

    /**
     * Ignores a null user; otherwise shows the new nickname in the title and passes the user to
     * the adapter, which is skipped while the adapter does not exist yet.
     */
    void updateUserInfo(UserInfo user) {
        if (user != null) {
            this.titleBar.setTitleText(user.nickname);
            if (this.adapter != null) {
                adapter.setUser(user);
            }
        }
    }

    /**
     * Each listener holds this activity; the adapter ones can only be set once loadInitialMessages
     * has created the adapter.
     */
    private void bindListeners() {
        titleBar.setLeftClickListener(new LoadMoreClickListener(this));
        titleBar.setRightClickListener(new ChatHeaderClickListener(this));
        adapter.setLoadMoreListener(new ScrollRequestListener(this));
        adapter.setAudioPlayListener(new ImagePreviewListener(this));
        adapter.setMessageClickListener(new TopicOpenListener(this));
        adapter.setBottleActionListener(new ProfileOpenListener(this));
        adapter.setMessageLongClickListener(new MessageRetryListener(this));
        adapter.setResendListener(new MessageReceivedListener(this));
        toolLayout.setToolListener(new ChatToolListener(this));
        listView.setOnTouchListener(new ChatTouchListener(this));
        this.inviteCloseImage.setOnClickListener(new InviteDeclineClickListener(this));
        this.inviteImage.setOnClickListener(new InviteAcceptClickListener(this));
    }

    //--------------------------------------------------------------------------------------------
    // 加载更多消息
    final void loadOlderMessages() {
        // Paging starts only once the list holds at least a full page; with 12 items nothing is
        // loaded.
        if (this.adapter != null && this.adapter.getCount() >= PAGE_SIZE) {
            // The first item's time is the cursor for the page before it; -1 means there is none
            // and nothing is loaded.
            long timestamp = this.adapter.getFirstMessageTime();
            if (timestamp != -1) {
                String chatId = this.userInfo.uid;
                List<TopicInfo> messages = this.filterMessages(
                        ChatTable.getInstance().loadTopics(chatId, timestamp, PAGE_SIZE));
                this.adapter.prependMessages(messages);
                // Selecting the count of new rows keeps the former first item in view: after 20
                // rows are prepended it sits at position 20.
                this.listView.setSelection(messages == null ? 0 : messages.size());
            }
        }
    }

    /**
     * Reads the same page as loadOlderMessages, the rows before the first item's time, but runs
     * only while the list holds at most PAGE_SIZE items and keeps the user's scroll offset instead
     * of jumping.
     */
    final void loadNewerMessages() {
        if (this.adapter != null) {
            long timestamp = this.adapter.getFirstMessageTime();
            if (timestamp != -1 && this.adapter.getCount() <= PAGE_SIZE) {
                int position = this.listView.getFirstVisiblePosition();
                String chatId = this.userInfo.uid;
                List<TopicInfo> messages = this.filterMessages(ChatTable.getInstance().loadTopics(chatId , timestamp, PAGE_SIZE));
                this.adapter.prependMessages(messages);
                // Shifts the first visible position by the number of rows added: position 3 with
                // 20 rows prepended becomes 23.
                this.listView.setSelection(position + (messages == null ? 0 : messages.size()));
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    // 瓶子/消息过滤
    private String trimText(String str) {
        // Returns null for null or empty input; a string of only blanks becomes an empty string,
        // not null: "  \n" trims to "", which sendText then rejects with the empty toast.
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
            // Strips leading spaces, CR and LF one at a time; the next loop does the same from the
            // end.
            while (str.length() > 0) {
                char ch = str.charAt(0);
                if ((ch == ' ') || (ch == '\r') || (ch == '\n')) {
                    str = str.substring(1, str.length());
                } else {
                    break;
                }
            }
            while (str.length() > 0) {
                int pos = str.length();
                char ch = str.charAt(pos - 1);
                if ((ch == ' ') || (ch == '\r') || (ch == '\n')) {
                    str = str.substring(0, pos - 1);
                } else {
                    break;
                }
            }
            return str;
        }
        return null;
    }

    /**
     * Builds a text message from the current user to the partner and hands it to TopicPoster;
     * blank input only shows a toast and nothing is sent or counted.
     */
    void sendText(String text) {
        String content = trimText(text);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.comment_chat_empty);
        } else {
            TopicInfo message = new TopicInfo();
            message.content = content;
            message.pubTime = System.currentTimeMillis();
            // The partner's uid goes into replyUserId, the same id the chat's rows are loaded by.
            message.replyUserId = this.userInfo.uid;
            message.userInfo = AccountManager.getInstance().getCurrentUser();
            message.type = TopicInfo.TYPE_TEXT;
            if (this.topicInfo != null) {
                message.replyTopicId = this.topicInfo.topicId;
            }

            // Every outgoing path in this class, including resend, gives TopicPoster the message
            // and mode 1.
            TopicPoster poster = new TopicPoster(message);
            poster.setMode(1);
            // Counts the send in ChatPrefs under the false flag, which hasEnoughMessages reads as
            // msgCount, then re-checks the invite banner with the new count.
            this.setChatRead(false);
            updateInviteVisibility();
        }
    }

    /**
     * Width and height come from the bitmap decoded in handleImageResult, so they describe the
     * saved copy rather than the picked file.
     */
    private void sendImage(String imagePath, int imgWidth, int imgHeight) {
        TopicInfo message = new TopicInfo();
        message.pubTime = System.currentTimeMillis();
        message.type = TopicInfo.TYPE_IMAGE;
        message.localFilePath = ImageFileUtil.toLocalPath(imagePath);
        message.userInfo = AccountManager.getInstance().getCurrentUser();
        message.replyUserId = this.userInfo.uid;
        message.imgWidth = imgWidth;
        message.imgHeight = imgHeight;

        if (this.topicInfo != null) {
            message.replyTopicId = this.topicInfo.topicId;
        }

        TopicPoster poster = new TopicPoster(message);
        poster.setMode(1);
        this.setChatRead(false);
        updateInviteVisibility();
    }

    /**
     * The duration stored on the message is the caller's value; the file's measured duration only
     * decides whether it is sent.
     */
    void sendAudio(String audioPath, long duration) {
        TopicInfo message = new TopicInfo();
        message.pubTime = System.currentTimeMillis();
        message.type = TopicInfo.TYPE_AUDIO;
        message.localFilePath = ImageFileUtil.toLocalPath(audioPath);
        message.userInfo = AccountManager.getInstance().getCurrentUser();
        message.replyUserId = this.userInfo.uid;
        message.duration = duration;

        if (this.topicInfo != null) {
            message.replyTopicId = this.topicInfo.topicId;
        }

        long audioDuration = MediaUtils.getAudioDuration(message.localFilePath);
        // A file whose measured duration is 0 or less is not posted or counted; the user sees the
        // failure toast.
        if (audioDuration <= 0) {
            ToastUtils.show(R.string.chat_audio_audio_failed);
        } else {
            TopicPoster poster = new TopicPoster(message);
            poster.setMode(1);
            this.setChatRead(false);
            updateInviteVisibility();
        }
    }

    /**
     * Returns null or an empty list unchanged; otherwise it edits the given list in place, drops
     * the first TYPE_LOCAL_TIP entry, reverses the order and, when BottleTopicCache returns any of
     * the replied-to topics, builds a new list with that topic placed before each message replying
     * to it.
     */
    private List<TopicInfo> filterMessages(List<TopicInfo> messages) {
        if (messages != null && !messages.isEmpty()) {
            int len = messages.size();
            for (int i = 0; i < len; i++) {
                TopicInfo message = messages.get(i);
                if (message.type == TopicInfo.TYPE_LOCAL_TIP) {
                    messages.remove(i);
                    // The break means only the first local tip is removed; a second one in the
                    // same page stays.
                    break;
                }
            }

            // The reversal works on the caller's list, so the list returned when no topics are
            // cached is that same list, reversed.
            Collections.reverse(messages);

            // Distinct reply topic ids in first-seen order; null or empty ids are collected too.
            List<String> replyTopicIds = new ArrayList<String>();
            for (TopicInfo message : messages) {
                if (!replyTopicIds.contains(message.replyTopicId)) {
                    replyTopicIds.add(message.replyTopicId);
                }
            }
            List<TopicInfo> topics = BottleTopicCache.getInstance().getTopicsByIds(replyTopicIds);
            if (topics != null && !topics.isEmpty()) {
                HashMap<String, TopicInfo> topicsMap = new HashMap<String, TopicInfo>();
                for (TopicInfo topic : topics) {
                    topicsMap.put(topic.topicId, topic);
                }
                List<TopicInfo> resls = new ArrayList<TopicInfo>();
                len = messages.size();
                // A topic goes before every message that replies to it, so m1 and m2 both replying
                // to t1, then m3 with none, give t1, m1, t1, m2, m3; messages whose topic is not
                // cached are kept alone.
                for (int i = 0; i < len; i++) {
                    TopicInfo message = messages.get(i);
                    String topicId = message.replyTopicId;
                    if (TextUtils.isEmpty(topicId)) {
                        resls.add(message);
                    } else {
                        TopicInfo topic = topicsMap.get(topicId);
                        if (topic == null) {
                            resls.add(message);
                        } else {
                            resls.add(topic);
                            resls.add(message);
                        }
                    }
                }
                return resls;
            } else {
                return messages;
            }
        }
        return messages;
    }

    /**
     * Does nothing before the adapter exists; otherwise passes the message to upsertMessage and
     * selects one past the count to show the end.
     */
    void appendMessage(TopicInfo message) {
        if (this.adapter != null) {
            this.adapter.upsertMessage(message);
            this.listView.setSelection(this.adapter.getCount() + 1);
        }
    }

    //--------------------------------------------------------------------------------------------
    // 图片相关操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // 拍照
                    String imagePath = ImageUtil.getCameraPhotoPath();
                    handleImageResult(data, imagePath);
                }
                break;
            case 2:
                // Code 2 needs a URI in the result intent; without one the result is ignored. The
                // case then falls through to default, which only breaks.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        handleImageResult(data, null);
                    }
                }
            default:
                break;
        }
    }

    private void handleImageResult(Intent data, String imagePath) {
        Bitmap image = null;
        // A non-empty path is used before the intent URI; both are loaded by
        // BitmapUtils.loadBitmap with 720 and 720.
        if (!TextUtils.isEmpty(imagePath)) {
            image = BitmapUtils.loadBitmap(imagePath, 720, 720);
        } else {
            if (data != null) {
                image = BitmapUtils.loadBitmap(data.getData(), 720, 720);
            }
        }

        if (image == null) {
            Logger.e(TAG, "BitmapUtil.readBitmap is null!");
        } else {
            int imgWidth = image.getWidth();
            int imgHeight = image.getHeight();
            // The decoded bitmap is written to a fresh path from PathConfig; only a 0 result from
            // saveBitmap counts as success and leads to sendImage.
            imagePath = PathConfig.newImagePath();
            if (BitmapUtils.saveBitmap(image, imagePath) != 0) {
                Logger.e(TAG, "BitmapUtil.saveBitmap failed!");
            } else {
                sendImage(imagePath, imgWidth, imgHeight);
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    // 长按/点击事件
    void showRepostDialog(final TopicInfo message) {
        // Works as a toggle: a call while the dialog is showing dismisses it and clears the field
        // instead of opening a second one.
        if(menuDialog != null && menuDialog.isShowing()){
            menuDialog.dismiss();
            menuDialog = null;
        }else{
            menuDialog = new JDDialog(BaseActivity.getTopActivity());
            menuDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            menuDialog.setContent(ResourceUtils.getString(R.string.chat_index_repost));
            menuDialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
            menuDialog.setLeftButtonListener(new DialogDismissListener(this));
            menuDialog.setRightButton(ResourceUtils.getString(R.string.send));
            menuDialog.setRightButtonListener(new DeleteConfirmListener(this, message));
            menuDialog.show();
        }
    }

    final void resendMessage(final TopicInfo message) {
        // A null message is ignored.
        if (message != null) {
            if (this.adapter != null) {
                // The old copy leaves the adapter and its table row is deleted by topicId before
                // the same object is posted again, so neither keeps a stale entry next to the new
                // send.
                this.adapter.removeMessage(message);
            }
            ChatTable.getInstance().deleteTopic(message.topicId);

            TopicPoster poster = new TopicPoster(message);
            poster.setMode(1);
        }
    }

    //--------------------------------------------------------------------------------------------
    // 其它
    private void saveDraft() {
        // The input is stored even when empty, which overwrites any older draft for this uid.
        String text = this.toolLayout.getInputText();
        ChatDraftPrefs.saveDraft(this.userInfo.uid, text);

        TopicInfo draftMsg = null;
        if (!TextUtils.isEmpty(text)) {
            draftMsg = new TopicInfo();
            // There is one draft row per chat, keyed by uid. draftMsg stays null when the
            // input is empty.
            draftMsg.topicId = "draft_" + this.userInfo.uid;
            draftMsg.content = text;
            draftMsg.pubTime = System.currentTimeMillis();
            draftMsg.recvTime = System.currentTimeMillis();
            draftMsg.replyUserId = this.userInfo.uid;
            draftMsg.userInfo = AccountManager.getInstance().getCurrentUser();
            draftMsg.type = TopicInfo.TYPE_TEXT;
            draftMsg.topicType = 1;
            draftMsg.sendStatus = TopicInfo.SEND_SAVED;
        }

        // ConversationManager gets the draft row, or null for empty input, with the adapter's last
        // chat message, or null when there is no adapter.
        TopicInfo lastMsg = this.adapter != null ? this.adapter.getLastChatMessage() : null;
        ConversationManager.getInstance().updateLastMessage(this.userInfo, draftMsg, lastMsg);
    }

    private void restoreDraft() {
        String text = ChatDraftPrefs.getDraft(this.userInfo.uid);
        // An empty stored draft leaves the input box as it is.
        if (!TextUtils.isEmpty(text)) {
            this.toolLayout.setInputText(text);
        }
    }

    /**
     * Always returns true. With a tool panel open, back only resets the panel; otherwise the draft
     * is saved and the screen closes, and this is the only path in this class that saves a draft.
     */
    final boolean handleBack() {
        this.toolLayout.hideSoftInput();
        if (this.toolLayout.isPanelShown()) {
            this.toolLayout.resetMode();
        } else {
            this.saveDraft();
            this.finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back on key down goes to handleBack and never reaches the superclass, so the screen
        // cannot close by back without saving the draft.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.handleBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showBadContentTips() {
        // Keyed per uid, so the tip shows once for each chat partner.
        String key = "chat_show_bad_content_tips_" + this.userInfo.uid;
        if (!GuidePrefs.isGuideShown(key)) {
            View view = this.badContentTips;
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();

            Animation anim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.post_topic_camera_tips);
            anim.setAnimationListener(new TipsDismissListener(this, view));
            anim.setStartOffset(500L);
            view.startAnimation(anim);

            // Marked as shown when the animation starts, so leaving before it ends still counts as
            // shown.
            GuidePrefs.markGuideShown(key);
        }
    }

    /**
     * True only when both ChatPrefs counters for this uid are at least 1, the false-flag one and
     * the true-flag one; false when userInfo is null.
     */
    private boolean hasEnoughMessages() {
        boolean shouldShow = false;

        if (this.userInfo != null) {
            String uid = this.userInfo.uid;

            int msgCount = ChatPrefs.getMessageCount(uid, false);
            int replyCount = ChatPrefs.getMessageCount(uid, true);

            shouldShow = (msgCount >= 1 && replyCount >= 1);
        }

        return shouldShow;
    }

    /**
     * Hides the banner when its guide key is marked, when the partner is a friend, or when
     * hasEnoughMessages is false; in every other case it is shown.
     */
    final void updateInviteVisibility() {
        final View view = this.inviteFriendLayout;
        String key = "chat_show_invite_friend_tips_" + this.userInfo.uid;

        if (GuidePrefs.isGuideShown(key)) {
            view.setVisibility(View.GONE);
        } else {
            if (FriendCache.isFriend(this.userInfo.uid)) {
                view.setVisibility(View.GONE);
            } else {
                if (!this.hasEnoughMessages()) {
                    view.setVisibility(View.GONE);
                } else {
                    // The slide-in animation runs only on a change to visible, so repeated calls
                    // while the banner is up do not restart it.
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                        view.clearAnimation();

                        Animation anim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.translate_fade_down_in);
                        anim.setStartOffset(500);
                        view.startAnimation(anim);
                    }
                }
            }
        }
    }

    /**
     * Only records the dismissal; the banner is hidden by the next updateInviteVisibility, which
     * then finds the key marked.
     */
    final void dismissInviteTip() {
        String key = "chat_show_invite_friend_tips_" + this.userInfo.uid;
        GuidePrefs.markGuideShown(key);
    }

    /**
     * Calls FavoriteManager.favorite for the partner with 1 and "chat_session" and reports the
     * result through FollowResultCallback.
     */
    final void showProfile() {
        FavoriteManager profileManager = new FavoriteManager();
        profileManager.setListener(new FollowResultCallback(this));
        profileManager.favorite(this.userInfo, 1, "chat_session");
    }

    //--------------------------------------------------------------------------------------------
    // 长按弹出菜单
    final void showItemMenu(final TopicInfo message) {
        // Same toggle as showRepostDialog: a second call while the menu is up closes it.
        if (itemMenuDialog != null && itemMenuDialog.isShowing()) {
            itemMenuDialog.dismiss();
            itemMenuDialog = null;
        } else {
            itemMenuDialog = new OperaMenuDialog(BaseActivity.getTopActivity());
            itemMenuDialog.setTitle(R.string.tips);
            final String delString = ResourceUtils.getString(R.string.chat_dialog_delete);
            final String copyString = ResourceUtils.getString(R.string.chat_dialog_copy);

            // Copy is offered only for text messages and is listed before delete, which every
            // message gets.
            if(message.type == TopicInfo.TYPE_TEXT) {
                itemMenuDialog.addItem(copyString);
            }
            itemMenuDialog.addItem(delString);

            // Both labels and the message go to MessageMenuListener.
            itemMenuDialog.setItemListener(new MessageMenuListener(this, copyString, message, delString));
            itemMenuDialog.setCanceledOnTouchOutside(true);
            itemMenuDialog.show();
        }
    }

    //--------------------------------------------------------------------------------------------
    // 回调监听器
    MessageNotifier.MessageListener dataListener = new MessageSendCallback(this);

    ChatMessageManager.MessageListener eventListener = new MessageUpdateListener(this);

    /**
     * Only increments the ChatPrefs counter for this uid under the given flag; every send in this
     * class passes false.
     */
    private void setChatRead(boolean isMeSent) {
        String uid = this.userInfo.uid;
        ChatPrefs.incrementMessageCount(uid , isMeSent);
    }

}
