/*
 * Full-screen pager for browsing bottles. onCreate copies BottleStore's topics, wires a ViewPager
 * whose adapter and listeners are handler classes holding this activity and sharing its
 * package-visible fields, and registers for EventCenter events. The current page's detail view
 * gets auto-read on in onResume and off in onPause. A CameraFragment for posting is attached after
 * a 100 ms delay and removed on pause unless busy. Topics read during the visit are saved in
 * onDestroy and passed to RequestHelper.reportRead.
 */
package com.cynotro.pingo.bottle.read.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.data.BottleDataSaver;
import com.cynotro.pingo.data.BottleStore;
import com.cynotro.pingo.model.Topic;
import com.cynotro.pingo.cache.store.CacheFlagStore;
import com.cynotro.pingo.cache.database.util.TopicDbUtil;
import com.cynotro.pingo.event.EventCenter;
import com.cynotro.pingo.request.RequestHelper;
import com.cynotro.pingo.media.CameraHelper;
import com.cynotro.pingo.topic.post.callback.PostCallback;
import com.cynotro.pingo.topic.post.ui.CameraFragment;
import com.cynotro.pingo.topic.post.ui.PostManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 瓶子浏览
 */
public class BrowserBottlesActivity extends BaseActivity {

    /**
     * KEY
     */
    private static final String TOPIC_LIST_KEY = "SAVE_INSTANCE_TOPIC_LIST";
    /**
     * Keys for the two topic lists written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String READ_TOPIC_LIST_KEY = "SAVE_INSTANCE_READ_TOPIC_LIST";

    /**
     * Start the activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BrowserBottlesActivity.class);

        activity.startActivity(intent);
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        getIntent();
        // Copies the store's entries into this activity's own list; a null result leaves topics
        // empty.
        ArrayList<Topic> topicList = BottleStore.getInstance().getTopics();
        if (topicList != null) {
            topics.addAll(topicList);
        }

        // Must run after topics is filled, because the page counter is built from topics.size().
        initViews();

        postListener = new PostCallbackHandler(this);
        EventCenter.getInstance().register(topicEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (currentDetailView != null) {
            currentDetailView.setAutoRead(true);
        }

        // onPause detaches a non-busy fragment, so a pending camera page is re-attached here for
        // topics.get(currentIndex). currentIndex must lie within topics.
        if (pendingShow) {
            Topic topic = topics.get(currentIndex);
            attachFragment(topic);
        }
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().unregister(topicEventListener);
        // All read topics are saved in one call, then each is reported separately.
        if (readTopics.size() > 0) {
            BottleDataSaver.saveAll(readTopics);

            for (Topic topic : readTopics) {
                RequestHelper.reportRead(topic);
            }
        }

        if (currentDetailView != null) {
            currentDetailView.release();
        }

        PostManager.getInstance().release();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (currentDetailView != null) {
            currentDetailView.setAutoRead(false);
        }

        // A fragment reporting itself busy survives the pause and stays attached.
        detachFragment();

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The camera fragment gets the back press first; the exit guide runs only if it did not
        // consume it.
        boolean needExit = true;
        if (postFragment != null) {
            needExit = !postFragment.handleBackPressed();
        }
        if (needExit) {
            showExitGuide();
        }
    }

    final void showExitGuide() {
        // The dialog appears only while the "browser_bottles_exit_guide" flag is unset; otherwise
        // back finishes at once.
        if (!CacheFlagStore.getFlag(AppContext.getContext(), "browser_bottles_exit_guide")) {
            JDDialog dlg = new JDDialog(this);
            dlg.setMessage(R.string.guide_back);
            dlg.setTitle(R.string.guide_back_title);
            dlg.setOkText(ResourceUtils.getString(R.string.guide_back_ok));
            dlg.setOkListener(new ExitGuideOkListener(this));
            dlg.setLeftButton(ResourceUtils.getString(R.string.guide_back_cancle));
            dlg.setLeftButtonListener(new ExitGuideCancelListener(this));
            dlg.show();
        } else {
            finish();
        }
    }

    /**
     * record the read operation
     */
    private void recordRead(Topic topic) {
        // Records are keyed by the author's user id. Reading a second topic from an author already
        // in BottleStore sets readState 1 and updates that one record instead of adding another.
        String unique = topic.user.id;
        topic.user.readTime = System.currentTimeMillis(); // save the read time

        // record in the db
        if (BottleStore.getInstance().hasRecord(unique)) {
            // repeat
            topic.user.readState = 1;
            topic.user.updateTime = System.currentTimeMillis();
            BottleStore.getInstance().updateRecord(topic.user);
            // The store's copy is what goes to the database: getRecord for an existing entry,
            // getNewRecord for a new one.
            TopicDbUtil.save(BottleStore.getInstance().getRecord(unique));
        } else {
            // the first time
            topic.user.updateTime = System.currentTimeMillis();
            BottleStore.getInstance().addRecord(topic.user);
            TopicDbUtil.save(BottleStore.getInstance().getNewRecord(unique));
        }

        // record in the cache
        BottleDataSaver.save(topic);
    }

    /**
     * Init the views of class
     */
    private void initViews() {
        setContentView(R.layout.activity_browser_bottles);

        rootLayout = (ViewGroup) findViewById(R.id.root_rly);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backImage = (ImageView) findViewById(R.id.back_image);
        pageIndexText = (TextView) findViewById(R.id.page_index_text);
        browserFragmentContainer = (FrameLayout) findViewById(R.id.browser_fragment_fl);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        backImage.setOnClickListener(new BackClickListener(this));

        // Example: with five topics the counter starts as "1/5".
        String indexText = String.format("%d/%d", 1, topics.size());
        pageIndexText.setText(indexText);
    }

    /**
     * Attach the camera fragment
     */
    final void attachFragment(Topic topic) {
        Logger.debug(TAG, "attachCameraFragment");

        browserFragmentContainer.setVisibility(View.VISIBLE);

        // A new fragment is created by AttachFragmentRunnable 100 ms later on the main looper. An
        // existing fragment instead receives the last camera result Uri, if there is one.
        if (postFragment == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new AttachFragmentRunnable(this, topic), 100);
        } else {
            Uri uri = CameraHelper.getResultUri();
            if (uri != null) {
                postFragment.onMediaPicked(uri);
            }
        }
    }

    /**
     * Detach the camera fragment
     */
    final void detachFragment() {
        // The callback is cleared before removal so the removed fragment keeps no callback into
        // this activity.
        if (postFragment != null && !postFragment.isBusy()) {
            postFragment.setPostCallback(null);

            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(postFragment);
            trans.commit();
            postFragment = null;

            browserFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both lists go in as Serializable, so every Topic in them must be serializable when the
        // state is written.
        outState.putSerializable(TOPIC_LIST_KEY, topics);
        outState.putSerializable(READ_TOPIC_LIST_KEY, readTopics);
    }
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so these assignments replace the list objects that onCreate
        // filled and that initViews counted for the page label.
        topics = (ArrayList<Topic>) savedInstanceState.getSerializable(TOPIC_LIST_KEY);
        readTopics = (ArrayList<Topic>) savedInstanceState.getSerializable(READ_TOPIC_LIST_KEY);
    }

    /**
     * Activity result
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CameraHelper gets every result first. The Uri is then read back from it and given to the
        // camera fragment only while sIsActivityActive is set.
        CameraHelper.onActivityResult(requestCode, resultCode, data);

        if (sIsActivityActive) {
            Uri uri = CameraHelper.getResultUri();
            if (uri != null) {
                postFragment.onMediaPicked(uri);
            }
        }
    }

    /**
     * UI
     */
    private ViewPager viewPager;
    private ImageView backImage;
    TextView pageIndexText;
    ViewGroup rootLayout;

    /**
     * 用于发帖的片段
     */
    private FrameLayout browserFragmentContainer;

    /**
     * data
     */
    // 所有的瓶子
    ArrayList<Topic> topics = new ArrayList<Topic>();

    // 读过的瓶子
    ArrayList<Topic> readTopics = new ArrayList<Topic>();

    /**
     * info
     */
    // 瓶子视图
    BottleTopicDetailView currentDetailView = null;

    // 拍摄页面
    CameraFragment postFragment;

    // post callback
    PostCallback postListener;

    // 记录当前是否处于等待展示某个页面
    boolean pendingShow = false;

    // 当前展示的页面
    int currentIndex = 0;

    /**
     * Adapter and listeners are built in field initialisers holding this activity, before
     * onCreate, and are attached to the pager in initViews.
     */
    private PagerAdapter pagerAdapter = new BottlePagerAdapter(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new BottlePageChangeListener(this);
    BottleTopicDetailView.TopicDetailListener detailListener = new BottleDetailListener(this);

    // 事件监听
    EventCenter.EventListener topicEventListener = new TopicEventHandler(this);

    /**
     * 用于缓存当前浏览页面中存在的几个瓶子
     */
    HashMap<Integer, BottleTopicDetailView> detailViews = new HashMap<Integer, BottleTopicDetailView>();

    boolean initialized = false;

    /**
     * Log
     */
    static final String TAG = BrowserBottlesActivity.class.getSimpleName();

}
