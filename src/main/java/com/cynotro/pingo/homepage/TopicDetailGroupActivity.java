/*
 * Shows topic details in one of two modes, chosen by an intent flag: a ViewPager over a list of
 * topics passed in the intent, or a single TopicDetailFragment built from a topic id inside a
 * FrameLayout. The static start methods pack the extras that initData reads back in onCreate.
 * onCreate also binds the title bar and page listeners and registers a data listener with
 * TopicDataManager, and onDestroy removes that listener and clears the handler. The
 * package-visible send methods post local broadcasts that carry a topic id, taken from the list in
 * pager mode and from the stored id otherwise.
 */
package com.cynotro.pingo.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.bean.TopicInfo;
import com.cynotro.pingo.bean.TopicSubject;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.homepage.adapter.TopicPagerAdapter;
import com.cynotro.pingo.manager.TopicDataManager;
import com.cynotro.pingo.share.ShareActivity;

import java.util.ArrayList;

public class TopicDetailGroupActivity extends ShareActivity {

    /**
     * The extra key under which every broadcast below carries the topic id; the value may be null.
     */
    public static final String KEY_TOPIC_ID = "topic_id";

    // 广播消息
    public static final String ACTION_DO_DISMISS = "com.cynotro.pingo.topicdetail.do_dismiss";
    public static final String ACTION_DO_BACK = "com.cynotro.pingo.topicdetail.doback";
    public static final String ACTION_DO_MORE = "com.cynotro.pingo.topicdetail.domore";

    /**
     * Intent extra keys written by the start methods and read in initData. Some starters and
     * initData use the same strings as literals, so the two must stay equal.
     */
    private static final String EXTRA_TOPIC_ID = "extra_topic_id";
    private static final String EXTRA_TOPIC_INDEX = "extra_topic_index";
    private static final String EXTRA_TOPIC_COMMENT = "extra_topic_comment";
    private static final String EXTRA_IS_LIST = "extra_is_list";
    // 回复评论使用参数
    private static final String EXTRA_REPLY_USER_ID = "extra_reply_user_id";
    private static final String EXTRA_REPLY_USER_NAME = "extra_reply_user_name";
    private static final String EXTRA_TOPIC_LIST = "extra_topic_list";
    private static final String EXTRA_TOPIC_SUBJECT = "extra_topic_subject";
    // 是否显示置顶评论
    private static final String EXTRA_TOPIC_SHOW_TOP = "extra_topic_is_show_top";

    // 标题栏
    private TitleBarMain titleBar;

    ViewPager viewPager;
    // 仅用于展示单个页面
    private FrameLayout flyLayout;

    TopicPagerAdapter pagerAdapter;

    // 当前列表的位置
    int currentIndex;

    // 当前主题
    TopicSubject subject;

    // 是否开启一进来就要显示置顶评论
    boolean showTop;

    /**
     * Registered with the TopicDataManager singleton in onCreate and removed in onDestroy, so the
     * manager stops holding this activity once it is destroyed.
     */
    TopicDataManager.TopicDataListener dataListener = new TopicDataCallback(this);

    /**
     * Looks up topic by reference, not equals: for [A, B, C] and B the index is 1, while a topic
     * that is not one of the list's own objects gives 0. A null list starts nothing. The list
     * travels as a Serializable extra, so its elements must be serializable.
     */
    public static void start(Activity activity, ArrayList<TopicInfo> topics, TopicInfo topic) {
        if (topics != null) {
            // 查找当前话题在列表中的位置，找不到时为0
            int i = 0;
            int j = topics.size();
            while (true) {
                if (i >= j) {
                    i = 0;
                    break;
                }
                if (topic == topics.get(i)) {
                    break;
                }
                i = i + 1;
            }
            Intent intent = new Intent(activity, TopicDetailGroupActivity.class);
            intent.putExtra(EXTRA_TOPIC_INDEX, i);
            intent.putExtra(EXTRA_IS_LIST, true);
            intent.putExtra(EXTRA_TOPIC_LIST, topics);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the same lookup as start and adds the comment flag. topics must be non-null here,
     * because size() is called before any check.
     */
    public static void startWithComment(Activity activity, ArrayList<TopicInfo> topics, TopicInfo topic) {
        int i = 0;
        int j = topics.size();
        while (true) {
            if (i >= j) {
                i = 0;
                break;
            }
            if (topic == topics.get(i)) {
                break;
            }
            i = i + 1;
        }
        Intent intent = new Intent(activity, TopicDetailGroupActivity.class);
        intent.putExtra(EXTRA_TOPIC_INDEX, i);
        intent.putExtra(EXTRA_TOPIC_COMMENT, true);
        intent.putExtra(EXTRA_IS_LIST, true);
        intent.putExtra(EXTRA_TOPIC_LIST, topics);
        activity.startActivity(intent);
    }

    /**
     * Also passes the subject and whether the top comment is shown first; the literal keys equal
     * the EXTRA_ constants.
     */
    public static void startWithSubject(Activity activity, ArrayList<TopicInfo> topics, TopicInfo topic, TopicSubject topicSubject, boolean isShowTop) {
        int i = 0;
        int j = topics.size();
        while (true) {
            if (i >= j) {
                i = 0;
                break;
            }
            if (topic == topics.get(i)) {
                break;
            }
            i = i + 1;
        }
        Intent intent = new Intent(activity, TopicDetailGroupActivity.class);
        intent.putExtra("extra_topic_index", i);
        intent.putExtra("extra_is_list", true);
        intent.putExtra("extra_topic_list", topics);
        intent.putExtra("extra_topic_subject", topicSubject);
        intent.putExtra("extra_topic_is_show_top", isShowTop);
        activity.startActivity(intent);
    }

    /**
     * With the list flag false, initData builds a single detail fragment for this id instead of
     * the pager.
     */
    public static void startById(Activity activity, String topicId) {
        Intent intent = new Intent(activity, TopicDetailGroupActivity.class);
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("extra_is_list", false);
        activity.startActivity(intent);
    }

    /**
     * Works like startById and also passes the user being replied to, which initData hands to the
     * fragment.
     */
    public static void startByReply(Activity activity, String topicId, String replyUserId, String replyUserName) {
        Intent intent = new Intent(activity, TopicDetailGroupActivity.class);
        intent.putExtra("extra_topic_id", topicId);
        intent.putExtra("extra_is_list", false);
        intent.putExtra("extra_reply_user_id", replyUserId);
        intent.putExtra("extra_reply_user_name", replyUserName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because initData uses viewPager and flyLayout; the data
        // listener is registered last.
        initViews();
        initData();
        bindListeners();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        unregisterListener();
        // A null token removes every pending callback and message, so nothing queued runs against
        // the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void registerListener() {
        TopicDataManager.getInstance().addListener(dataListener);
    }

    private void unregisterListener() {
        TopicDataManager.getInstance().removeListener(dataListener);
    }

    private void initViews() {
        setContentView(R.layout.activity_topic_detail_group);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setTitleText(ResourceUtils.getString(R.string.topic_detail_title));
        // 0 is View.VISIBLE.
        titleBar.setLeftVisibility(0);
        titleBar.setRightVisibility(0);
        titleBar.setRightIcon(R.drawable.topic_detail_more_icon);
        viewPager = (ViewPager) findViewById(R.id.topic_viewpager);
        flyLayout = ((FrameLayout) findViewById(R.id.topic_fly));
    }

    private void initData() {
        Intent intent = getIntent();
        // Only the list starters set this flag to true; a missing flag falls through to the
        // single-page branch.
        if (intent.getBooleanExtra("extra_is_list", false)) {
            // 从列表进入
            int index = intent.getIntExtra("extra_topic_index", 0);
            boolean isComment = intent.getBooleanExtra("extra_topic_comment", false);
            topicList = ((ArrayList<TopicInfo>) intent.getSerializableExtra("extra_topic_list"));
            // This is null when absent, since only startWithSubject puts a subject.
            subject = ((TopicSubject) intent.getSerializableExtra("extra_topic_subject"));
            showTop = intent.getBooleanExtra("extra_topic_is_show_top", false);
            FragmentManager fm = getSupportFragmentManager();
            pagerAdapter = new TopicPagerAdapter(fm);
            pagerAdapter.setData(topicList, index, isComment);
            pagerAdapter.setSubject(subject);
            pagerAdapter.setShowTop(showTop);
            viewPager.setAdapter(pagerAdapter);
            // The adapter must be set before the current item is chosen; currentIndex starts at
            // the same position.
            viewPager.setCurrentItem(index);
            currentIndex = index;
        } else {
            // 按话题id进入单个页面
            topicId = intent.getStringExtra("extra_topic_id");
            // Both reply values are null when the page was opened through startById.
            String rUserId = intent.getStringExtra("extra_reply_user_id");
            String rUserName = intent.getStringExtra("extra_reply_user_name");
            FragmentManager fm = getSupportFragmentManager();
            TopicDetailFragment fragment = new TopicDetailFragment();
            fragment.init(topicId, null, false, rUserId, rUserName);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.topic_fly, fragment);
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved.
            ft.commitAllowingStateLoss();
            // Single-page mode shows the fragment container and hides the pager. topicList stays
            // null on this path, which is how the broadcast methods tell the modes apart.
            flyLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        titleBar.setOnLeftClickListener(new TitleBackListener(this));
        titleBar.setOnRightClickListener(new TitleMoreListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private String topicId;
    ArrayList<TopicInfo> topicList;
    Handler handler = new TopicHandler(this);

    /**
     * Clamps index into the list: with three topics, -1 becomes 0 and 5 becomes 2. Without a list,
     * the id from startById or startByReply is used, and with neither the extra is null.
     */
    final void sendDismissBroadcast(int index) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        Intent intent = new Intent(ACTION_DO_DISMISS);
        String topicIdValue  = null;
        if (topicList != null) {
            if (index < 0) {
                index = 0;
            } else if (index >= topicList.size()) {
                index = topicList.size() - 1;
            }
            topicIdValue = topicList.get(index).id;
        } else if (!TextUtils.isEmpty(topicId)) {
            topicIdValue = topicId;
        }
        intent.putExtra(KEY_TOPIC_ID, topicIdValue);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Uses the pager's current page rather than currentIndex, and finishes the activity after
     * sending.
     */
    final void sendBackBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        Intent intent = new Intent(ACTION_DO_BACK);
        String topicIdValue  = null;
        if (topicList != null) {
            int index = viewPager.getCurrentItem();
            topicIdValue = topicList.get(index).id;
        } else if (!TextUtils.isEmpty(topicId)) {
            topicIdValue = topicId;
        }
        intent.putExtra(KEY_TOPIC_ID, topicIdValue);
        localBroadcastManager.sendBroadcast(intent);
        finish();
    }

    /**
     * Chooses the id the same way as sendBackBroadcast, but the activity stays open.
     */
    final void sendMoreBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        Intent intent = new Intent(ACTION_DO_MORE);
        String topicIdValue  = null;
        if (topicList != null) {
            int index = viewPager.getCurrentItem();
            topicIdValue = topicList.get(index).id;
        } else if (!TextUtils.isEmpty(topicId)) {
            topicIdValue = topicId;
        }
        intent.putExtra(KEY_TOPIC_ID, topicIdValue);
        localBroadcastManager.sendBroadcast(intent);
    }
}
