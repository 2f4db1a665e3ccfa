package com.cynotro.pingo.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.FavoNotifyTable;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserFeedback;
import com.cynotro.pingo.msg.ui.UserFavoItemView;
import com.cynotro.pingo.notify.FriendNotifier;
import com.cynotro.pingo.notify2.NotifyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NewFansActivity extends BaseActivity {
    private TitleBarMain titleBar;
    private ListView listView;
    private JDExceptionLayout exceptionLayout;
    NewFansAdapter adapter;
    private NotifyManager.NotifyListener eventListener;
    private FriendNotifier.FriendListener banListener;

    ArrayList<UserFeedback> fans = new ArrayList<UserFeedback>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NewFansActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFans();
        initViews();
        registerListeners();
    }

    @Override
	protected void onResume() {
		super.onResume();
		refreshEmptyState();
	}

    @Override
    protected void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }

    private void loadFans() {
        List<UserFeedback> cacheItems = FavoNotifyTable.getInstance().getNotifies(0, 200);
        if (cacheItems != null) {
            fans.addAll(cacheItems);
        }

        // 将最新粉丝的未读消息置为不可读
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_NEW_FANS, NotifyManager.NotifyState.NONE);
    }
    
    private void initViews() {
        setContentView(R.layout.activity_new_fans);
        titleBar = (TitleBarMain) findViewById(R.id.new_fans_title_bar);

        listView = (ListView) findViewById(R.id.new_fans_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.new_fans_jdexception);
        // 初始化标题栏
        titleBar.setLeftClickListener(new NewFansBackClickListener(this));
        titleBar.setTitleText(R.string.msg_index_new_fans);

        // 初始化列表
        adapter = new NewFansAdapter();
        listView.setAdapter(adapter);
    }
    
    private void refreshEmptyState() {
    	if (fans.isEmpty()) {
    		exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
    		exceptionLayout.setVisibility(View.VISIBLE);
    	} else {
    		exceptionLayout.setVisibility(View.GONE);
    		adapter.notifyDataSetChanged();
    	}
    }

    private void registerListeners() {
        // new fans event
        if (eventListener == null) {
            eventListener = new NewFansEventListener(this);
            NotifyManager.getInstance().addListener(eventListener);
        }

        EventBus.getDefault().register(this);
        
        // remove fans from list if he was banned by user
        if (banListener == null) {
            banListener = new NewFansBanListener(this);
            FriendNotifier.getInstance().addListener(banListener);
        }
    }

    private void unregisterListeners() {
        if (eventListener != null) {
            NotifyManager.getInstance().removeListener(eventListener);
            eventListener = null;
        }

        EventBus.getDefault().unregister(this);
        
        if (banListener != null) {
            FriendNotifier.getInstance().removeListener(banListener);
            banListener = null;
        }
    }
    
    public void onEventMainThread(UserFeedback feedback) {
        if (feedback == null || feedback.user == null) {
            return;
        }
        
        // 删除相同的列表项
        Iterator<UserFeedback> iterator = fans.iterator();
        while (iterator.hasNext()) {
            UserFeedback storedData = iterator.next();
            if (storedData.user.uid.equals(feedback.user.uid)) {
                iterator.remove();
            }
        }
        
        // 将数据添加到列表的第一项
        fans.add(0, feedback);
        
        refreshEmptyState();
    }
    
    public class NewFansAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fans.size();
        }

        @Override
        public Object getItem(int position) {
            return getFan(position);
        }
        
        public UserFeedback getFan(int position) {
            return fans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (convertView == null) {
                itemView = new UserFavoItemView(NewFansActivity.this);
            }
            UserFavoItemView favoItemView = (UserFavoItemView) itemView;
            favoItemView.setItem(getFan(position));
            return itemView;
        }

    }

    final void closePage() {
        finish();
    }
    
    @Override
    public void onBackPressed() {
        closePage();
    };
}
