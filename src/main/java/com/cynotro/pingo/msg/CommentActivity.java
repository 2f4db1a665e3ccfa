package com.cynotro.pingo.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.dao.CommentTable;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.cache.ContactManager;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify2.NotifyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {
    public static final int PAGE_SIZE = 20;
    private static final int MSG_REFRESH = 1;

    TitleBarMain titleBar;

    private ListView commentList;
    CommentAdapter adapter;
    JDExceptionLayout exceptionLayout;

    JDDialog clearDialog;
    OperaMenuDialog deleteDialog;

    Handler handler = new CommentHandler(this);

    public static void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, CommentActivity.class);
        parentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        loadData();

        // 将未读消息置为不可读
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_COMMENT, NotifyManager.NotifyState.NONE);
    }

    private void initViews() {
        setContentView(R.layout.activity_comment_layout);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setTitleText(ResourceUtils.getString(R.string.comment_title));
        titleBar.setRightVisibility(0);
        titleBar.setRightText(R.string.praise_clear);

        commentList = (ListView) findViewById(R.id.comment_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.comment_jdexception);
        adapter = new CommentAdapter();
    }

    private void bindListeners() {
        // 处理顶部边栏的右侧按钮被点击的事件
        titleBar.setRightClickListener(new CommentSendClickListener(this));

        // 处理顶部边栏的左侧按钮被点击的事件
        titleBar.setLeftClickListener(new CommentCloseClickListener(this));

        adapter.setLoadMoreListener(new CommentLoadMoreListener(this));

        adapter.setEmptyListener(new CommentEmptyStateListener(this));

        adapter.setItemActionListener(new CommentItemActionListener(this));
    }

    private void loadData() {
        long commentId = System.currentTimeMillis();
        List<ArticleInfo> list = CommentTable.getInstance().getComments(commentId, PAGE_SIZE);
        prefetchTopics(list);
        commentList.setAdapter(adapter);
        adapter.setComments(list);
        exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
    }

    final void reloadData() {
        long commentId = adapter.getLastCommentId();
        List<ArticleInfo> list = CommentTable.getInstance().getComments(commentId, PAGE_SIZE);
        prefetchTopics(list);
        adapter.appendComments(list);
    }

    private void prefetchTopics(List<ArticleInfo> articleInfos) {
        if (articleInfos == null || articleInfos.isEmpty()) {
            return;
        }

        List<String> topicIds = new ArrayList<String>();

        for (ArticleInfo articleInfo : articleInfos) {
            if (!topicIds.contains(articleInfo.topicId)) {
                topicIds.add(articleInfo.topicId);
            }
        }

        List<TopicInfo> topicInfos = BottleTopicCache.getInstance().getTopicsByIds(topicIds);
        adapter.cacheTopics(topicInfos);

        // 缓存未命中的话题交由 ContactManager 加载
        List<String> unloadedTopicIds = new ArrayList<String>();
        if (topicInfos != null) {
            Map<String, String> tmpMap = new HashMap<String, String>();
            for (TopicInfo topic : topicInfos) {
                tmpMap.put(topic.topicId, topic.topicId);
            }

            for (String topicId : topicIds) {
                if (!tmpMap.containsKey(topicId)) {
                    unloadedTopicIds.add(topicId);
                }
            }
        } else {
            unloadedTopicIds = topicIds;
        }

        ContactManager.getInstance().fetchContactsWithCallback(unloadedTopicIds, new CommentDataListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void showClearDialog() {
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.dismiss();
            clearDialog = null;
        } else {
            clearDialog = new JDDialog(this);
            clearDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            clearDialog.setContent(ResourceUtils.getString(R.string.topic_praise_clear_message));
            clearDialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
            clearDialog.setLeftButtonListener(new CommentDialogCancelListener(this));
            clearDialog.setRightButton(ResourceUtils.getString(R.string.ok));
            clearDialog.setRightButtonListener(new CommentDeleteConfirmListener(this));
            clearDialog.show();
        }
    }

    final void showDeleteDialog(ArticleInfo articleInfo, int position) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        } else {
            deleteDialog = new OperaMenuDialog(getTopActivity());
            deleteDialog.setTitle(R.string.tips);

            String deleteStr = ResourceUtils.getString(R.string.comment_delete);
            deleteDialog.addItem(deleteStr);
            deleteDialog.setItemListener(new CommentDeleteListener(this, deleteStr, position, articleInfo));
            deleteDialog.setCanceledOnTouchOutside(true);
            deleteDialog.show();
        }
    }
}
