/*
 * Holds one intent that should open a screen and routes it later. handleIntent keeps an intent
 * that has the need-jump flag or a link with a non-empty subject_id query parameter.
 * dispatchPending opens a screen from the first of these it finds: a serialized MessageDetail, a
 * subject id, or a Notice. It clears the stored intent on every path. Screens start from
 * BaseActivity.getTopActivity(), and push clicks are reported to analytics here.
 */
package com.cynotro.pingo.notify;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.backstage.log.NotificationIds;
import com.cynotro.pingo.chat.ChatActivity;
import com.cynotro.pingo.discover.square.HotUserActivity;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.MessageDetail;
import com.cynotro.pingo.model.Notice;
import com.cynotro.pingo.msg.CommentActivity;
import com.cynotro.pingo.msg.NewFansActivity;
import com.cynotro.pingo.msg.PraiseActivity;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.setting.notice.NoticeNavigator;
import com.cynotro.pingo.subject.SubjectInfoActivity;

// 推送消息处理
// 注意，统计上报也在这里进行
public class PushIntentRouter {
    public static final String EXTRA_NEED_JUMP = "need_jump";
    public static final String EXTRA_NOTICE_INFO = "notice_info";
    public static final String EXTRA_SUBJECT_ID = "subject_id";
    public static final String EXTRA_PUSH_MSG_INFO = "push_msg_info";

    public static final String TAG = PushIntentRouter.class.getSimpleName();
    public static PushIntentRouter instance = null;

    /**
     * At most one intent is held. A later qualifying handleIntent call replaces one that has not
     * been dispatched yet.
     */
    private Intent pendingIntent;

    public static PushIntentRouter getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new PushIntentRouter();
                }
            }
        }
        return instance;
    }

    private PushIntentRouter() {
    }

    /**
     * An intent with neither the jump flag nor a usable subject_id link leaves any previously
     * stored intent untouched.
     */
    public void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_NEED_JUMP, false)) {
            pendingIntent = intent;
        } else {
            // 从链接中读取专题ID
            Uri uri = intent.getData();
            if (uri != null) {
                String subjectId = uri.getQueryParameter(EXTRA_SUBJECT_ID);
                if (!TextUtils.isEmpty(subjectId)) {
                    // Copies the link's subject id into an extra, so dispatchPending reads it with
                    // getStringExtra the same way for both kinds of intent.
                    intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
                    pendingIntent = intent;
                }
            }
        }
    }

    public boolean hasPendingIntent() {
        return pendingIntent != null;
    }

    public void dispatchPending() {
        if (hasPendingIntent()) {
            // A stored MessageDetail takes priority; when present, the subject id and Notice
            // extras are never examined.
            MessageDetail messageDetail = (MessageDetail) pendingIntent.getSerializableExtra(EXTRA_PUSH_MSG_INFO);
            if (messageDetail != null) {
                // Types 1, 3, 5 and 6 open the chat, praise, new-fans or comment screen, and type
                // 1 needs a topic. Unlisted types, such as 2, open nothing but are still reported
                // as clicked below.
                switch (messageDetail.msgType) {
                    case 1:
                        if (messageDetail.topic != null) {
                            ChatActivity.startChatWithUser(BaseActivity.getTopActivity(), messageDetail.topic.userInfo);
                        }
                        break;
                    case 3:
                        PraiseActivity.start(BaseActivity.getTopActivity());
                        break;
                    case 5:
                        NewFansActivity.start(BaseActivity.getTopActivity());
                        break;
                    case 6:
                        CommentActivity.start(BaseActivity.getTopActivity());
                        break;
                    // System notices first reset the system-notify state. They then try
                    // handleNoticeInfo and fall back to NoticeNavigator whenever that returns
                    // false, including when the notice is null.
                    case 100:
                    case 200:
                        {
                        // 修改NotifyManager中的状态flag
                        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_SYSTEM_NOTIFY, NotifyManager.NotifyState.NONE);

                        if (!handleNoticeInfo(messageDetail.notice)) {
                            NoticeNavigator.handleNotice(messageDetail.notice);
                        }
                        break;
                    }
                }

                // 数据统计，推送消息被点击
                EventReporter.reportPushMessageClick(messageDetail.msgId, NotificationIds.notificationIdOf(messageDetail));

                pendingIntent = null;
                return;
            }

            // 按专题ID跳转
            String subjectId = pendingIntent.getStringExtra(EXTRA_SUBJECT_ID);
            if (!TextUtils.isEmpty(subjectId)) {
                SubjectInfoActivity.startById(BaseActivity.getTopActivity(), subjectId);
                pendingIntent = null;
                return;
            }

            // A Notice that handleNoticeInfo cannot act on is dropped here; unlike the message
            // path, it is not passed to NoticeNavigator.
            Notice notice = (Notice) pendingIntent.getSerializableExtra(EXTRA_NOTICE_INFO);
            if (notice != null) {
                pendingIntent = null;

                if (handleNoticeInfo(notice)) {
                    return;
                }
            }
        }

        // Also clears the intent when nothing matched, so an intent is never routed twice.
        pendingIntent = null;
    }

    /**
     * Returns true when it acted on the notice. Type 2 makes sure MainActivity is shown, and type
     * 9 opens the hot-user screen. Types 5 and 8 switch tabs only when MainActivity is already on
     * top. Everything else returns false, including 5 or 8 with another activity on top.
     */
    private boolean handleNoticeInfo(Notice notice) {
        if (notice == null) {
            return false;
        }

        BaseActivity topActivity;

        switch (notice.type) {
            case 2:
                if (!(BaseActivity.getTopActivity() instanceof MainActivity)) {
                    MainActivity.launch(BaseActivity.getTopActivity());
                }

                return true;
            case 5:
                topActivity = BaseActivity.getTopActivity();
                if (topActivity instanceof MainActivity) {
                    ((MainActivity) topActivity).selectTab(MainActivity.TabTarget.DISCOVER_SUBJECT);
                    return true;
                }

                break;
            case 8:
                topActivity = BaseActivity.getTopActivity();
                if (topActivity instanceof MainActivity) {
                    ((MainActivity) topActivity).selectTab(MainActivity.TabTarget.DISCOVER_SQUARE);
                    return true;
                }

                break;
            case 9:
                HotUserActivity.start(BaseActivity.getTopActivity());

                return true;
        }

        return false;
    }
}
