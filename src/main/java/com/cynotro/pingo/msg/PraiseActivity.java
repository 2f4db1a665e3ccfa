package com.cynotro.pingo.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.dao.UserPraiseDao;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.cache.PraiseMessageHandler;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify2.NotifyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseActivity extends BaseActivity {
    public static final int PAGE_SIZE = 20;

    private static final int MSG_REFRESH = 1;

    TitleBarMain titleBar;

    private ListView praiseList;
    PraiseAdapter adapter;
    JDExceptionLayout exceptionLayout;

    JDDialog clearDialog;

    Handler handler = new PraiseHandler(this);

    public static void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, PraiseActivity.class);
        parentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PraiseMessageHandler.getInstance().requestPraiseSync();
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        setContentView(R.layout.activity_praise_layout);
        titleBar = (TitleBarMain) findViewById(R.id.praise_title_bar);
        titleBar.setTitleText(ResourceUtils.getString(R.string.praise_title));
        titleBar.setRightVisibility(0);
        titleBar.setRightText(R.string.praise_clear);
        praiseList = (ListView) findViewById(R.id.praise_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.praise_jdexception);
        adapter = new PraiseAdapter();
    }

    private void bindListeners() {
        // 处理顶部边栏的右侧按钮被点击的事件
        titleBar.setRightClickListener(new PraiseClearClickListener(this));

        // new praise, push to praise list
        PraiseMessageHandler.getInstance().setListener(new PraiseDataListener(this));

        // 处理顶部边栏的左侧按钮被点击的事件
        titleBar.setLeftClickListener(new PraiseBackClickListener(this));

        // load next page
        adapter.setLoadMoreListener(new PraiseRefreshListener(this));

        // list is empty, show exception layout and disable title bar right button, or the reverse
        adapter.setEmptyListener(new PraiseLoadingStateListener(this));
    }

    private void loadData() {
        long lastItemId = System.currentTimeMillis();
        List<SocialNotice> list = UserPraiseDao.getInstance().queryPraiseList(lastItemId, PAGE_SIZE);
        prefetchTopics(list);
        praiseList.setAdapter(adapter);
        adapter.setItems(list);
        exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
    }

    final void reloadData() {
        long lastItemId = adapter.getLastItemId();
        List<SocialNotice> list = UserPraiseDao.getInstance().queryPraiseList(lastItemId, PAGE_SIZE);
        prefetchTopics(list);
        adapter.appendItems(list);
    }

    private void prefetchTopics(List<SocialNotice> socialNotices) {
        if (socialNotices == null || socialNotices.isEmpty()) {
            return;
        }

        List<String> topicIds = new ArrayList<String>();

        for (SocialNotice socialNotice : socialNotices) {
            if (!topicIds.contains(socialNotice.topicId)) {
                topicIds.add(socialNotice.topicId);
            }
        }

        List<TopicInfo> topicInfos = BottleTopicCache.getInstance().getTopicsByIds(topicIds);

        if (topicInfos == null || topicInfos.isEmpty()) {
            return;
        }

        Map<String, TopicInfo> tmpMap = new HashMap<String, TopicInfo>();

        for (TopicInfo topic : topicInfos) {
            tmpMap.put(topic.topicId, topic);
        }

        for (SocialNotice socialNotice : socialNotices) {
            socialNotice.topic = tmpMap.get(socialNotice.topicId);
        }
    }

    @Override
    protected void onDestroy() {
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_PRAISE, NotifyManager.NotifyState.NONE);
        PraiseMessageHandler.getInstance().setListener(null);
        super.onDestroy();
    }

    public void showClearDialog() {
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
            clearDialog = null;
        } else {
            clearDialog = new JDDialog(this);
            clearDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            clearDialog.setContent(ResourceUtils.getString(R.string.topic_praise_clear_message));
            clearDialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
            clearDialog.setLeftButtonListener(new PraiseCancelDialogListener(this));
            clearDialog.setRightButton(ResourceUtils.getString(R.string.ok));
            clearDialog.setRightButtonListener(new PraiseConfirmDialogListener(this));
            clearDialog.show();
        }
    }
}
