/*
 * Drives the overlay drawn on top of a live room: the chat list, praise (like) counter and
 * animation, gift and bullet displays, bottom buttons, and a title bar that is either the player
 * or the recorder variant. The host must call setLiveType before setLiveInfo, because the type
 * decides which title bar stub is inflated and which requests bindLiveInfo sends. Push messages
 * enter through handlePushMessage, which updates shared counters (totalPraiseCount, onlineCount,
 * banned) and adds rows to chatAdapter. Network requests are all tagged with TAG so that
 * cancelRequests can drop them together on reset or release. Chat refreshes and hiding are
 * deferred through uiHandler messages.
 */
package com.cynotro.pingo.live.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.image.ImageHelper;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.account.manager.AccountManager2;
import com.cynotro.pingo.bean.AccountInfo;
import com.cynotro.pingo.bean.Bullet;
import com.cynotro.pingo.bean.ExtraInfo;
import com.cynotro.pingo.bean.GiftInfo;
import com.cynotro.pingo.bean.GiftMessage;
import com.cynotro.pingo.bean.LiveInfo2;
import com.cynotro.pingo.bean.PushMessage;
import com.cynotro.pingo.bean.RedPacketInfo;
import com.cynotro.pingo.bean.RewardRecord;
import com.cynotro.pingo.bean.UserInfo;
import com.cynotro.pingo.event.EventMessage;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.http.core.RequestManager;
import com.cynotro.pingo.http.live.LiveDetailRequest;
import com.cynotro.pingo.http.live.LiveStatusRequest;
import com.cynotro.pingo.http.live.PraiseRequest;
import com.cynotro.pingo.http.live.SendMessageRequest;
import com.cynotro.pingo.http.live.UserActionRequest;
import com.cynotro.pingo.http.live.ViewerListRequest;
import com.cynotro.pingo.http.user.GiftListRequest;
import com.cynotro.pingo.live.ChatAdapter;
import com.cynotro.pingo.live.manager.GiftManager;
import com.cynotro.pingo.live.manager.GiftPanel;
import com.cynotro.pingo.live.manager.GoldController;
import com.cynotro.pingo.live.manager.LiveChatManager;
import com.cynotro.pingo.live.manager.PraiseAnimator;
import com.cynotro.pingo.live.manager.RoomEventManager;
import com.cynotro.pingo.live.manager.TipsHelper;
import com.cynotro.pingo.live.ui.gift.GiftDialog;
import com.cynotro.pingo.live.ui.gift.LiveGiftWrapperlView;
import com.cynotro.pingo.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * Title: LiveControlLayout<br>
 * Description: 直播控制View<br>
 */

public class LiveControlLayout extends RelativeLayout {

    /**
     * Delay in milliseconds (3 * 1000 = 3000) before setLiveInfo's MSG_HIDE_CHAT message is
     * delivered to uiHandler.
     */
    public static final long CHAT_MESSAGE_DELAY = 3 * 1000;
    /**
     * Used both as the log tag and as the request tag that cancelRequests passes to
     * RequestManager, so every request this class sends must carry it.
     */
    static final String TAG = LiveControlLayout.class.getSimpleName();

    // common UI
    private LivePlayerTitleBar playerTitleBar;
    /**
     * Only set when the live type is RECORDER; null otherwise, which is why the recorder helpers
     * check for null first.
     */
    LiveRecorderTitleBar recorderTitleBar;
    /**
     * Root views returned from the title bar ViewStubs; only one of the two is ever inflated for a
     * given live type.
     */
    private View playerTitleBarView;
    private View recorderTitleBarView;
    private FrameLayout chatListLayout;
    ListView chatList;
    LiveChatToolLayout chatToolLayout;
    private LinearLayout bottomImageLayout;
    private ImageView shareButton;
    private ImageView giftButton, chatButton;
    private ImageView praiseImage;
    private TextView praiseText;
    private BombView bombView;
    private PraiseView praiseView;
    private LiveGiftWrapperlView
            giftShowLayout;
    private LiveBulletWrapperView bulletShowLayout;
    private RelativeLayout praiseLayout,getGoldLayout;
    private RelativeLayout contentLayout;
    private ImageView playerActivityImage;
    private View playerActivityView;

    // record control bar
    private RecordControlBarLayout recordControlBar;
    /**
     * Stored for the host; no shown code calls it.
     */
    LiveControlCallback controlCallback;
    /**
     * Kept so the listener can be handed to the record control bar; setRecordControlListener also
     * applies it at once.
     */
    RecordControlBarLayout.ControlBarListener recordControlListener;

    // message
    ChatAdapter chatAdapter;
    /**
     * Per-room chat manager, fetched by liveId in bindLiveInfo; null until live info has been
     * bound, so release checks it.
     */
    LiveChatManager chatManager;
    List<UserInfo> viewerList;
    /**
     * Viewer chosen in the player title bar; requestViewerInfo reads its userId, so it must be set
     * before that request.
     */
    UserInfo currentViewer;
    LiveInfo2 liveInfo;
    ExtraInfo pendingReward;
    /**
     * Selects RECORDER or PLAYER behaviour across the class; null until setLiveType runs.
     */
    LiveType liveType;
    Context context;

    // stats
    boolean paused;
    /**
     * pendingPraiseCount counts local taps not yet sent to the server; totalPraiseCount is the
     * shown total; onlineCount holds the diamond total shown in the title bar.
     */
    int pendingPraiseCount = 0, totalPraiseCount = 0, onlineCount = 0;
    /**
     * banned is set and cleared by ban and unban push messages and blocks requestSendMessage;
     * messageDelayPosted gates the delayed chat refresh in showChatMessage.
     */
    boolean messageDelayPosted = false, banned = false;
    /**
     * Time of the last chat refresh or praise upload, in epoch milliseconds.
     */
    long lastActionTime;

    // dialog
    PopupDialog popupDialog;
    GiftDialog giftDialog;

    private ChatMessageListener chatMessageListener;

    /**
     * What codes uiHandler receives; they are handled by ChatHandlerCallback.
     */
    private static final int MSG_SHOW_PRAISE_ANIM = 0x7;

    private static final int MSG_HIDE_CHAT = 0x8;
    private static final int MSG_REFRESH_CHAT = 0x9;

    /** 点赞数的上限值 */
    private static final int MAX_PRAISE_COUNT = 10 * 1000;

    private static final int MAX_CHAT_ITEMS = 30;

	private PraiseAnimator praiseAnimator;
    private GoldController goldController;

    // listeners
    private Handler.Callback handlerCallback = new ChatHandlerCallback(this);
    /**
     * Routes delayed messages such as MSG_HIDE_CHAT and MSG_REFRESH_CHAT to handlerCallback on the
     * UI thread.
     */
    Handler uiHandler = new SafeHandler(handlerCallback);	
    RoomEventManager.GiftEventListener roomEventListener = new RoomEventCallback(this);



    public LiveControlLayout(Context context) {
        this(context, null);
    }

    public LiveControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Builds the whole view tree in the constructor, so the title bars and live data are
        // attached later through setLiveType and setLiveInfo.
        initViews();
    }

    private void initViews() {
        // The layout is inflated with the current top activity rather than the constructor
        // context, so an activity must be on top when this view is built.
        Activity activity = BaseActivity.getTopActivity();

        LayoutInflater.from(activity).inflate(R.layout.live_control_layout, this);
        chatList = (ListView) findViewById(R.id.live_chat_list);
        chatListLayout = (FrameLayout) findViewById(R.id.live_chat_list_ly);
        chatButton = (ImageView) findViewById(R.id.live_bottom_chat);
        shareButton = (ImageView) findViewById(R.id.live_bottom_share);
        giftButton = (ImageView) findViewById(R.id.live_bottom_gift);
        getGoldLayout = (RelativeLayout) findViewById(R.id.live_bottom_get_gold_layout);
        praiseImage = (ImageView) findViewById(R.id.live_bottom_praise_image);
        praiseText = (TextView) findViewById(R.id.live_bottom_praise_text);
        praiseLayout = (RelativeLayout) findViewById(R.id.live_bottom_praise_layout);
        bottomImageLayout = (LinearLayout) findViewById(R.id.live_bottom_image_layout);
        chatToolLayout = (LiveChatToolLayout) findViewById(R.id.live_bottom_chat_tool_layout);
        praiseView = (PraiseView) findViewById(R.id.live_praise_animation_layout);
        bombView = (BombView) findViewById(R.id.live_bombview);
        giftShowLayout = (LiveGiftWrapperlView) findViewById(R.id.live_gift_show_ly);
        bulletShowLayout = (LiveBulletWrapperView) findViewById(R.id.live_bullet_show_ly);
        contentLayout = (RelativeLayout) findViewById(R.id.live_control_content_layout);

        recordControlBar = (RecordControlBarLayout) findViewById(R.id.live_record_controlbar);

        // Chat list is sized here before any data arrives; see adjustLayoutSize for the numbers.
        adjustLayoutSize(chatList);
        // BombView is placed above other surfaces and starts hidden; praise bursts play on it in
        // updatePraiseCount.
        bombView.setZOrderOnTop(true);
        bombView.setVisibility(INVISIBLE);
        chatButton.setSelected(false);

        // Adapter starts with no data; rows are added later through showChatMessage and
        // appendChatMessages.
        chatAdapter = new ChatAdapter(null);

        bindListeners();
    }

    private void bindListeners() {
        chatButton.setOnClickListener(new ChatClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        giftButton.setOnClickListener(new GiftClickListener(this));
        chatAdapter.setListener(new ChatAdapterListener(this));
        chatList.setOnTouchListener(new ChatListTouchListener(this));
        praiseImage.setOnClickListener(new PraiseClickListener(this));
        setOnClickListener(new RootClickListener(this));
        setOnTouchListener(new RootTouchListener(this));
        chatToolLayout.setListener(new ChatToolListener(this));
        giftShowLayout.setCallback(new GiftShowListener(this));
        bulletShowLayout.setListener(new BulletShowListener(this));
    }

    /**
     * Lazily creates one PopupDialog on the current top activity and reuses it, so dismissDialogs
     * only has something to close once this has been called.
     */
    final PopupDialog getPopupDialog() {
        if (popupDialog == null) {
            popupDialog = new PopupDialog(BaseActivity.getTopActivity());
        }

        return popupDialog;
    }

    /**
     * Only non-recorder rooms get a gold controller; it is created and started on each call, and
     * dismissDialogs closes it.
     */
    private void initGoldController(){
        if(liveType != LiveType.RECORDER){
            goldController = new GoldController(getGoldLayout);
            goldController.start();
        }
    }


    /**
     * Does nothing unless the player title bar has been inflated by applyLiveTypeLayout.
     */
    private void bindPlayerTitleBar() {
        if (playerTitleBar != null) {
            playerTitleBar.setExitListener(new PlayerTitleBarListener(this));
            playerTitleBar.setVisitorClickListener(new PlayerTitleBarTouchListener(this));
            playerTitleBar.setDiamondListener(new PlayerTitleBarClickListener(this));
        }
    }

    private void bindRecorderTitleBar() {
        if (recorderTitleBar != null) {
            recorderTitleBar.setExitListener(new RecorderTitleBarListener(this));
            recorderTitleBar.setVisitorClickListener(new RecorderTitleBarTouchListener(this));
            recorderTitleBar.setDiamondListener(new RecorderTitleBarClickListener(this));
        }
    }

    /**
     * Records one local tap: it goes into pendingPraiseCount for the next requestPraise upload and
     * into totalPraiseCount for display. For example, with 40 shown and 2 pending, one tap gives
     * 41 shown and 3 pending.
     */
    final void addPraiseCount() {
        // add local praise record
        pendingPraiseCount++;
        totalPraiseCount++;
        praiseView.addPraises(1);

        updatePraiseCount(totalPraiseCount);
    }

    /**
     * Schedules the chat hide message 3000 ms out, then binds the data; liveType must already be
     * set, or the type-specific requests in bindLiveInfo are skipped.
     */
    public void setLiveInfo(LiveInfo2 liveInfo) {
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CHAT, CHAT_MESSAGE_DELAY);
        bindLiveInfo(liveInfo);
    }

    /**
     * Clears the previous room's chat, praise, gifts, dialogs and requests before binding the new
     * info. liveInfo must not be null here, since its visitors are read right after binding.
     */
    public void refreshLiveInfo(LiveInfo2 liveInfo) {
        resetLive();
        bindLiveInfo(liveInfo);
        setViewers(liveInfo.visitors);
    }

    /**
     * Clears the paused flag and calls resumeTimer on the recorder title bar when one exists.
     */
    public void onResumed() {
        paused = false;

        if (recorderTitleBar != null) {
            recorderTitleBar.resumeTimer();
        }
    }

    /**
     * Sets the paused flag and calls startTimer on the recorder title bar when one exists.
     */
    public void onPaused() {
        paused = true;

        if (recorderTitleBar != null) {
            recorderTitleBar.startTimer();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Fetches room details by liveId; skipped when no live info has been bound. The reply goes to
     * LiveDetailCallback.
     */
    private void requestLiveInfo() {
        if (liveInfo != null) {
            LiveDetailRequest.LiveDetailParams params = new LiveDetailRequest.LiveDetailParams();
            params.liveId = liveInfo.liveId;
            LiveDetailRequest request = new LiveDetailRequest();
            request.setTag(TAG);
            request.send(params, new LiveDetailCallback(this));
        }
    }

    /**
     * Zero or less shows the empty heart and hides the number. Otherwise the animator is created
     * once and, only while praiseView is visible, plays a burst on bombView.
     */
    public void updatePraiseCount(int count) {
        if (count <= 0) {
            praiseImage.setImageResource(R.drawable.ic_live_praise_love);
            praiseText.setVisibility(View.GONE);
        } else {
        	if(praiseAnimator == null){
        		praiseAnimator = new PraiseAnimator();
        	}
            if(praiseView.getVisibility() == View.VISIBLE)
            	praiseAnimator.play(bombView, count);
            praiseImage.setImageResource(R.drawable.ic_live_praise_love_s);
            praiseText.setVisibility(View.VISIBLE);

            // Formats count using 9999 (MAX_PRAISE_COUNT - 1) as the limit argument.
            String praiseStr = NumberFormatter.format(count, MAX_PRAISE_COUNT - 1, 1);
            praiseText.setText(praiseStr);
        }
    }

    /**
     * Null input is ignored and leaves the previous state in place. The totalPraiseCount seed from
     * stats must come before any push update, since pushes only ever raise it.
     */
    private void bindLiveInfo(LiveInfo2 liveInfo) {
        if (liveInfo != null) {
            this.liveInfo = liveInfo;
            if(this.liveInfo.stats != null)
            	this.totalPraiseCount = this.liveInfo.stats.praiseCount;

            // Only players fetch details and the viewer list here; both types fetch the live
            // status.
            if (liveType == LiveType.PLAYER) {
                requestLiveInfo();
                requestViewerList();
            }

            updateActivityEntry();

            requestLiveStatus();

            if (liveType == LiveType.RECORDER) {
                // Recorders get a countdown overlay added on top of this layout.
                LiveCountDownLayout.addTo(this).startCountDown();
            }

            // Chat manager is looked up per liveId and told whether this side is the recorder.
            chatManager = LiveChatManager.getInstance(this.liveInfo.liveId);
            chatManager.setRecorder(liveType == LiveType.RECORDER);

            if (recordControlBar != null) {
                recordControlBar.setRedPacketData(liveInfo);
            }
        }
    }

    /**
     * Shows the activity banner when the live info has a valid activity, otherwise hides it. The
     * ViewStub can only be inflated once, so the inflated view is cached and reused on later
     * calls.
     */
    private void updateActivityEntry() {
        if (liveInfo.activity != null && liveInfo.activity.isValid()) {
            if (playerActivityView == null) {
                playerActivityView = ((ViewStub) findViewById(R.id.live_player_activity_stub)).inflate();
                playerActivityImage = (ImageView) playerActivityView.findViewById(R.id.live_player_acvitity_image);
            }

            playerActivityView.setVisibility(VISIBLE);
            ImageHelper.getInstance().display(liveInfo.activity.imageUrl, playerActivityImage);

            // Players can tap the banner; on the recorder side it is pushed down 108 dp instead.
            if (liveType == LiveType.PLAYER) {
                playerActivityImage.setOnClickListener(new PlayerActivityClickListener(this));
            } else {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) playerActivityView.getLayoutParams();
                p.topMargin = DensityUtils.dpToPx(getContext(), 108);
                playerActivityView.setLayoutParams(p);
            }
        } else {
            if (playerActivityView != null) {
                playerActivityView.setVisibility(GONE);
            }
        }
    }

    /**
     * Needs the player title bar, so it only works in PLAYER rooms; it then loads the gift list
     * for the chosen viewer.
     */
    private void setCurrentViewer(UserInfo user) {
        currentViewer = user;
        playerTitleBar.setUser(currentViewer);
        requestViewerInfo();
    }

    /**
     * Dispatches on pushMessage.type: 0 stats, 1 chat bullets, 2 viewer refresh, 3 gifts, 4 red
     * packets; any other type posts a local tip row. Null messages are ignored.
     */
    public void handlePushMessage(PushMessage pushMessage) {
        if (pushMessage != null) {
            Logger.d(TAG, "推送消息 info = " + pushMessage.msgId + ";type=" + pushMessage.type);

            switch (pushMessage.type) {
                // 数据更新
                case 0: {
                    if (pushMessage.stats != null) {
                        // Animates only the increase and never lowers the total. For example, with
                        // 40 shown, a push of 45 adds 5 praises and sets the total to 45, while a
                        // push of 30 adds nothing and keeps 40.
                        final int delta = pushMessage.stats.praiseCount - totalPraiseCount;
                        if (delta > 0) {
                            praiseView.addPraises(delta);
                        }
                        if (totalPraiseCount < pushMessage.stats.praiseCount) {
                        	totalPraiseCount = pushMessage.stats.praiseCount;
                        }
						updatePraiseCount(totalPraiseCount);
                        setLiveStats(pushMessage.stats);
                    }

                    break;
                }

                // 聊天消息
                case 1: {
                    Bullet bulletInfo = pushMessage.bullet;

                    // Bullets without a user are dropped entirely, including the viewer list
                    // refresh below.
                    if (bulletInfo != null && bulletInfo.user != null) {
                        switch (bulletInfo.type) {
                            // 普通消息
                            case 0: {
                                // Plain messages from the current user are not added to the chat
                                // here, but a bullet-flagged one is still queued for the bullet
                                // display.
                                if (!AccountManager.getInstance().getUserId().equals(bulletInfo.user.userId)) {
                                    showChatMessage(bulletInfo);
                                }

                                if (bulletInfo.isBullet) {
                                    bulletShowLayout.enqueue(bulletInfo);
                                }
                                break;
                            }

                            // 禁言消息
                            case 3: {
                                showChatMessage(bulletInfo);

                                // Ban and unban only change the local banned flag when this is a
                                // player and the message targets the current user; the notice row
                                // is shown to everyone.
                                if (liveType == LiveType.PLAYER
                                        && AccountManager.getInstance().isSelf(pushMessage.bullet.user.userId)) {
                                    banned = true;
                                    ToastUtils.show(R.string.live_ban_tips);
                                }
                                break;
                            }

                            // 解禁消息
                            case 4: {
                                showChatMessage(bulletInfo);

                                if (liveType == LiveType.PLAYER
                                        && AccountManager.getInstance().isSelf(pushMessage.bullet.user.userId)) {
                                    banned = false;
                                }
                                break;
                            }

                            case 1:
                            case 2:
                            case 5:
                            case 6:
                            case 7:
                            case 100: {
                                showChatMessage(bulletInfo);
                                break;
                            }

                            // 打赏
                            case 9: {
                                RewardRecord rewardRecord = bulletInfo.reward;
                                // A reward addressed to this room's anchor adds the coins to the
                                // local account on the recorder side and sends a user action
                                // request for the sender. liveInfo must be bound, since anchorId
                                // is read here.
                                if (rewardRecord != null && rewardRecord.toUser != null
                                        && liveInfo.anchorId.equalsIgnoreCase(rewardRecord.toUser.userId)) {
                                    // local update
                                    if (liveType == LiveType.RECORDER) {
                                        AccountManager2.getInstance().addCoins(rewardRecord.coins);
                                        requestUserAction(rewardRecord.fromUserId, true);
                                    }
                                }

                                showChatMessage(bulletInfo);
                                break;
                            }

                            default: {
                                showChatMessage(bulletInfo);
                                break;
                            }
                        }
                        // Every bullet that has a user triggers a fresh viewer list fetch,
                        // whatever its type.
                        requestViewerList();
                    }
                    break;
                }

                // only refreshes the viewer list
                case 2:
                    requestViewerList();
                    break;

                // 礼物
                case 3: {
                    GiftMessage giftMsg = pushMessage.gift;

                    if (giftMsg != null && giftMsg.user != null) {
                        // 本地的消息过滤
                        if (!AccountManager.getInstance().getUserId().equalsIgnoreCase(giftMsg.user.userId)
                                || pushMessage.msgId.startsWith("local_msg_")) {
                            GiftInfo giftInfo = GiftManager.getInstance().getGift(giftMsg.giftId);
                            // Gifts whose id is unknown to GiftManager are ignored completely.
                            if (giftInfo != null) {

                                showGiftMessage(giftInfo, giftMsg.user);

                                // Adds the gift's diamond value to the running total. For example,
                                // 100 + 20 gives 120, and on the recorder side that value is also
                                // written to the account.
                                setOnlineCount(onlineCount + giftInfo.diamonds);

                                // Types 0 and 1 play in the gift show layout; type 2 goes to the
                                // chat message listener, if one is set.
                                if (giftInfo.type == 0 || giftInfo.type == 1) {
                                    giftShowLayout.showGift(giftMsg);
                                } else if (chatMessageListener != null && giftInfo.type == 2) {
                                    chatMessageListener.onChatMessage(giftMsg);
                                }
                            }
                        }
                    }

                    break;
                }

                // 红包
                case 4: {
                    RedPacketInfo redPacketInfo = pushMessage.redPacket;
                    // Every red packet with a sender gets a chat row. It is handed to the chat
                    // manager, and the chat tool is closed, only when the current user is neither
                    // the sender nor the anchor.
                    if (redPacketInfo != null && redPacketInfo.user != null) {
                        // 聊天消息
                        showRedPacketMessage(redPacketInfo);

                        // 本地的消息过滤
                        String userId = AccountManager.getInstance().getUserId();
                        if (!userId.equalsIgnoreCase(redPacketInfo.user.userId) && !userId.equalsIgnoreCase(liveInfo.anchorId)) {
                            chatManager.addRedPacket(redPacketInfo, false);

                            hideChatTool();
                        }
                    }

                    break;
                }

                // 本地的提示消息
                default: {
                    // Local tip row: its msgId is prefixed with msg_local_, it uses type 100, and
                    // it is attributed to the current user.
                    Bullet message = new Bullet();
                    message.user = AccountManager.getInstance().getCurrentUser();
                    message.msgId = "msg_local_" + pushMessage.msgId;
                    message.type = 100;
                    message.time = System.currentTimeMillis();
                    message.content = ResourceUtils.getString(R.string.com_chat_tip);
                    showChatMessage(message);
                    break;
                }
            }
        }
    }

    /**
     * Builds a type 7 chat row for a gift: a fixed prefix string followed by the gift name,
     * stamped with the current time.
     */
    private void showGiftMessage(GiftInfo giftInfo, UserInfo user) {
        Bullet message = new Bullet();
        message.type = 7;
        message.time = System.currentTimeMillis();
        message.user = user;
        message.content = "\u9001\u4e86" + giftInfo.name;
        showChatMessage(message);
    }

    /**
     * Builds a type 8 chat row that carries the red packet itself, so the adapter can reach it
     * from the row.
     */
    private void showRedPacketMessage(RedPacketInfo redPacketInfo) {
        Bullet message = new Bullet();
        message.type = 8;
        message.time = System.currentTimeMillis();
        message.user = redPacketInfo.user;
        message.content = "发了一个直播间红包";
        message.redPacket = redPacketInfo;
        showChatMessage(message);
    }

    /**
     * Sets the adapter on the list again to redraw it, and hides the praise number when no local
     * taps are pending.
     */
    private void refreshChatList() {
        lastActionTime = System.currentTimeMillis();
        if (pendingPraiseCount == 0)
            praiseText.setVisibility(View.GONE);
        chatList.setAdapter(chatAdapter);
    }

    /**
     * Sends a user action for userId; isBan is passed only to the callback, not in the request
     * parameters.
     */
    private void requestUserAction(String userId, boolean isBan) {
        UserActionRequest request = new UserActionRequest();
        request.setTag(TAG);
        UserActionRequest.UserActionParams params = new UserActionRequest.UserActionParams();
        params.userId = userId;

        request.send(params, new BanResponseCallback(this, isBan));
    }

    /**
     * Fetches the room's viewers; the reply goes to ViewerListCallback. Skipped when no live info
     * has been bound.
     */
    private void requestViewerList() {
        if (liveInfo != null) {
            ViewerListRequest.ViewerListParams params = new ViewerListRequest.ViewerListParams();
            params.liveId = liveInfo.liveId;
            ViewerListRequest request = new ViewerListRequest();
            request.setTag(TAG);
            request.send(params, new ViewerListCallback(this));
        }
    }

    private void requestLiveStatus() {
        if (liveInfo != null) {
            LiveStatusRequest.LiveStatusParams params = new LiveStatusRequest.LiveStatusParams();
            params.liveId = liveInfo.liveId;
            LiveStatusRequest request = new LiveStatusRequest();
            request.setTag(TAG);
            request.send(params, new LiveStatusCallback(this));
        }
    }

    /**
     * Sends nothing when no room is bound or the user is banned. A bullet-flagged message costs 10
     * coins: below 10 shows the top-up dialog and closes the input, otherwise 10 are deducted
     * locally before the request goes out.
     */
    private void requestSendMessage(final Bullet message) {
        if (liveInfo != null && !banned) {
            SendMessageRequest.SendMessageParams params = new SendMessageRequest.SendMessageParams();
            params.liveId = liveInfo.liveId;
            params.content = message.content;
            params.bulletFlag = message.isBullet ? 1 : 0;

            // local
            if (message.isBullet) {
                AccountInfo accountInfo = AccountManager2.getInstance().getAccountInfo();
                if (accountInfo != null && accountInfo.coins < 10) {
                    new InsufficientCoinDialog(context).show();
                    hideChatTool();
                    return;
                }

                AccountManager2.getInstance().addCoins(-10);
            }
            
            SendMessageRequest request = new SendMessageRequest();
            request.setTag(TAG);
            request.send(params, new SendMessageCallback(this, message));
        }
    }

    /**
     * Uploads the batched taps in one request. The counter is reset before sending, so taps made
     * while the request is in flight go into the next batch. For example, 3 taps send count 3 and
     * leave pending at 0.
     */
    final void requestPraise() {
        if (liveInfo != null && pendingPraiseCount != 0) {

            PraiseRequest request = new PraiseRequest();
            request.setTag(TAG);
            PraiseRequest.PraiseParams params = new PraiseRequest.PraiseParams();
            params.liveId = liveInfo.liveId;
            params.count = pendingPraiseCount;
            pendingPraiseCount = 0;
            lastActionTime = System.currentTimeMillis();

            request.send(params, new PraiseCallback(this));
        }
    }

    /**
     * currentViewer must be non-null; the gift list is requested for that viewer's userId.
     */
    private void requestViewerInfo() {
        GiftListRequest.GiftListParams params = new GiftListRequest.GiftListParams();
        params.userId = currentViewer.userId;

        GiftListRequest request = new GiftListRequest();
        request.setTag(TAG);
        request.send(params, new GiftListCallback(this));
    }

    /**
     * Forwards the list to whichever title bar matches the live type; VIDEO updates neither.
     */
    private void setViewers(List<UserInfo> viewers) {
        viewerList = viewers;

        if (liveType == LiveType.PLAYER) {
            playerTitleBar.setVisitors(viewerList);
        } else if (liveType == LiveType.RECORDER) {
            recorderTitleBar.setVisitors(viewerList);
        }
    }

    /**
     * Stores the stats on the bound live info and forwards them to the active title bar; skipped
     * when no room is bound.
     */
    private void setLiveStats(ExtraInfo extraInfo) {
        if (liveInfo != null) {
            liveInfo.stats = extraInfo;

            if (liveType == LiveType.PLAYER) {
                playerTitleBar.setLiveStats(extraInfo);
            } else if (liveType == LiveType.RECORDER) {
                recorderTitleBar.setLiveStats(extraInfo);
            }
        }
    }

    /**
     * Adds the row at once but defers the list refresh by 200 ms through MSG_REFRESH_CHAT, so a
     * burst of messages can share one redraw.
     */
    private void showChatMessage(Bullet msg) {
        if (msg != null) {
            chatAdapter.addMessage(msg);

            if (!messageDelayPosted) {
            	// refresh the list with a delay
                uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHAT, 200);
            }
        }
    }

    /**
     * In recorder mode the total is also written to the account's diamonds.
     */
    final void setOnlineCount(int count) {
        onlineCount = count;

        if (liveType == LiveType.RECORDER) {
            AccountManager2.getInstance().setDiamonds(count);
            recorderTitleBar.setDiamonds(count);
        } else {
            playerTitleBar.setDiamonds(count);
        }
    }

    /**
     * Appends a batch and scrolls to the last row, which is index -1 when the adapter is empty.
     */
    private void appendChatMessages(List<Bullet> messages) {
        chatAdapter.addMessages(messages);
        chatList.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Width is 60% of the screen width, for example 1080 px becomes 648; height is fixed at 130
     * dp.
     */
    private void adjustLayoutSize(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.6);
        final int minHeight = DensityUtils.dpToPx(context, 130);
        layoutParams.height = minHeight;
        v.setLayoutParams(layoutParams);
    }

    /**
     * Must run once, before setLiveInfo. The chosen type decides the gold controller, which title
     * bar stub is inflated, and the bottom layout.
     */
    public void setLiveType(LiveType livetype) {
        liveType = livetype;
        
        initGoldController();

        applyLiveTypeLayout();

        refreshChatList();
    }

    /**
     * Each branch inflates a ViewStub, which replaces itself on inflate, so a second call for the
     * same type would find no stub. VIDEO has no branch and inflates no title bar.
     */
    private void applyLiveTypeLayout() {
        switch (liveType) {
            case RECORDER: {
                bottomImageLayout.setVisibility(View.GONE);
                recordControlBar.setVisibility(View.VISIBLE);

                recorderTitleBarView = ((ViewStub) findViewById(R.id.live_recorder_title_bar_stub)).inflate();
                recorderTitleBar = (LiveRecorderTitleBar) recorderTitleBarView.findViewById(R.id.live_recorder_title_bar);
                bindRecorderTitleBar();

                // Recorder praise drawing goes above all windows, while the player uses the media
                // overlay layer and starts hidden.
                praiseView.setZOrderOnTop(true);

                AccountInfo accountInfo = AccountManager2.getInstance().getAccountInfo();
                if (accountInfo != null) {
                    // The recorder's diamond total starts from the account's stored value when
                    // account info is available.
                    onlineCount = accountInfo.diamonds;
                    recorderTitleBar.setDiamonds(onlineCount);
                }

                break;
            }

            case PLAYER: {
                recordControlBar.setVisibility(View.GONE);
                bottomImageLayout.setVisibility(View.VISIBLE);

                playerTitleBarView = ((ViewStub) findViewById(R.id.live_player_title_bar_stub)).inflate();
                playerTitleBar = (LivePlayerTitleBar) playerTitleBarView.findViewById(R.id.live_player_title_bar);
                bindPlayerTitleBar();

                praiseView.setZOrderMediaOverlay(true);
                setPraiseVisibility(INVISIBLE);

                chatButton.setImageResource(R.drawable.ic_live_player_comment);
                shareButton.setImageResource(R.drawable.ic_live_player_share);
                giftButton.setImageResource(R.drawable.ic_live_player_gift);

                // player tips
                TipsHelper.showTips(getContext(), contentLayout, R.string.live_player_share_tips, 52, 26);

                break;
            }
        }
    }

    public void setPraiseVisibility(int visibility) {
        praiseView.setVisibility(visibility);
    }

    public void setControlCallback(LiveControlCallback callback) {
        controlCallback = callback;
    }

    /**
     * Stores the listener as well, so it is kept even if the bar is missing.
     */
    public void setRecordControlListener(RecordControlBarLayout.ControlBarListener listener) {
        recordControlListener = listener;
        if (recordControlBar != null) {
            recordControlBar.setListener(listener);
        }
    }

    /**
     * Calls toggleMic on the record control bar.
     */
    public void startRecordBar() {
        if (recordControlBar != null) {
            recordControlBar.toggleMic();
        }
    }

    /**
     * Calls toggleCamera on the record control bar.
     */
    public void pauseRecordBar() {
        if (recordControlBar != null) {
            recordControlBar.toggleCamera();
        }
    }

    /**
     * Calls toggleMakeup on the record control bar.
     */
    public void resumeRecordBar() {
        if (recordControlBar != null) {
            recordControlBar.toggleMakeup();
        }
    }

    /**
     * Calls toggleLight on the record control bar.
     */
    public void stopRecordBar() {
        if (recordControlBar != null) {
            recordControlBar.toggleLight();
        }
    }
    
    /**
     * Passes the flag to the bar's setLightVisible.
     */
    public void setRecordBarEnabled(boolean visible){
    	if(recordControlBar != null){
    		recordControlBar.setLightVisible(visible);
    	}
    }
    
    /**
     * Passes the flag to the bar's setMakeupVisible.
     */
    public void setRecordBarVisible(boolean visible){
    	if(recordControlBar != null){
    		recordControlBar.setMakeupVisible(visible);
    	}
    }

    /**
     * Empties the recorder's visitor list and makes the bar visible; the recorder title bar must
     * exist.
     */
    public void clearRecorderMessages() {
        List<UserInfo> visitors = new ArrayList<UserInfo>();
        recorderTitleBar.setVisitors(visitors);
        recorderTitleBar.setVisibility(VISIBLE);
    }

    public void showChatTool() {
        chatToolLayout.openInput();

        slideUpChatTool();
    }

    public void hideChatTool() {
        chatToolLayout.closeInput();
    }

    /**
     * Lifts the chat tool 8 dp over 100 ms, hides the praise and bottom buttons, and scrolls the
     * chat to its newest row. It uses playerTitleBar, so it only works in PLAYER rooms;
     * restoreBottomBar reverses the visibility changes.
     */
    public void slideUpChatTool() {
        ObjectAnimator o = ObjectAnimator.ofFloat(chatToolLayout, "translationY",
                -DensityUtils.dpToPx(getContext(), 8));
        o.setDuration(100);
        o.start();

        praiseLayout.setVisibility(View.INVISIBLE);
        chatToolLayout.setVisibility(View.VISIBLE);
        bottomImageLayout.setVisibility(View.INVISIBLE);
        playerTitleBar.slideOut();

        chatList.setSelection(chatAdapter.getCount() - 1);
    }

    /**
     * Moves every bottom element by the same offset so they stay aligned, for example when the
     * soft keyboard opens.
     */
    public void translateAll(int translationY) {
        chatListLayout.setTranslationY(translationY);
        giftShowLayout.setTranslationY(translationY);
        bottomImageLayout.setTranslationY(translationY);
        praiseView.setTranslationY(translationY);
        praiseLayout.setTranslationY(translationY);
        bulletShowLayout.setTranslationY(translationY);
        chatToolLayout.setTranslationY(translationY);
    }

    /**
     * Needs the player title bar, like slideUpChatTool.
     */
    public void restoreBottomBar() {
        chatToolLayout.setVisibility(View.INVISIBLE);
        bottomImageLayout.setVisibility(View.VISIBLE);
        praiseLayout.setVisibility(View.VISIBLE);
        playerTitleBar.slideIn();
    }

    public void updateRecorderTitle(int netState) {
        if (recorderTitleBar != null) {
            recorderTitleBar.setNetErrorVisibility(netState);
        }
    }

    public GiftPanel getGiftPanel() {
        return giftShowLayout.getController();
    }

    public void onStart() {

    }

    /**
     * State 2 hides the overlay, 3 shows it with the praise layer, 5 also resets the room data
     * before hiding; other states are ignored.
     */
    public void onLiveStateChanged(int state) {
        Logger.d("", "state=" + state);
        switch (state) {
            case 2:
                setPraiseVisibility(INVISIBLE);
                setVisibility(INVISIBLE);
                break;
            case 3:
                setPraiseVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;

            case 5:
                resetLive();
                setVisibility(INVISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Posts an UPDATE_VISITORCNT event carrying the bound live info on the default EventBus, then
     * closes the chat input whether or not a room is bound.
     */
    public void postVisitorCountUpdate() {
        if (liveInfo != null) {
            EventMessage e = new EventMessage();
            e.type = EventMessage.EventType.UPDATE_VISITORCNT;
            e.data = liveInfo;
            EventBus.getDefault().post(e);
        }

        hideChatTool();
    }

    /**
     * Tears down for good: stops the drawing, detaches praiseView, pauses bullets, closes dialogs,
     * releases the room and chat managers, and cancels every request tagged with TAG.
     */
    public void release() {
        bombView.clear();
        praiseView.stopDrawing();
        contentLayout.removeView(praiseView);

        if (bulletShowLayout != null) {
            bulletShowLayout.pause();
        }
        dismissDialogs();

        RoomEventManager.getInstance().release();
        hideChatTool();
        if (chatManager != null) {
            chatManager.release();
        }

        cancelRequests();
    }

    /**
     * Clears per-room display state so the next bind starts empty; live info, liveType and the
     * praise totals are left in place.
     */
    private void resetLive() {
        setPraiseVisibility(INVISIBLE);
        chatAdapter.clear();
        praiseView.clearPraises();
        giftShowLayout.release();
        bulletShowLayout.reset();
        if (playerTitleBar != null) {
            playerTitleBar.refreshVisitors();
        }
        
        if(praiseAnimator != null){
            praiseAnimator.stop();
        }
        
        dismissDialogs();
        cancelRequests();
    }

    /**
     * The gift dialog is only dismissed while showing; the popup and gold controller are dismissed
     * whenever they have been created.
     */
    private void dismissDialogs() {
        // dismiss dialogs
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }

        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        
        if(goldController != null){
            goldController.dismiss();
        }
    }

    /**
     * Returns 0 when there is no recorder title bar, otherwise the value returned by its
     * stopTimer.
     */
    public long getRecordDuration() {
        return recorderTitleBar == null ? 0 : recorderTitleBar.stopTimer();
    }

    public void setChatMessageListener(ChatMessageListener listener) {
        chatMessageListener = listener;
    }
    
    /**
     * Cancels every pending request from this view, since all of them are tagged with TAG.
     */
    private void cancelRequests(){
    	RequestManager.getInstance().cancel(TAG);
    }

    /**
     * Chooses the overlay layout; applyLiveTypeLayout handles RECORDER and PLAYER only.
     */
    public enum LiveType {
        RECORDER,
        PLAYER,
        VIDEO
    }

    /**
     * Host hooks for show, hide, pause and resume, stored through setControlCallback.
     */
    public interface LiveControlCallback {

        void onShow();

        void onHide();

        void onPause();

        void onResume();

    }

    /**
     * Receives type 2 gift messages from handlePushMessage instead of having them shown in the
     * gift layout.
     */
    public interface ChatMessageListener {
        public void onChatMessage(GiftMessage message);
    }

}
