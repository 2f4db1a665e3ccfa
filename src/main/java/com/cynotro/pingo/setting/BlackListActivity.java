/*
 * Lists the users held in BanUserCache. A FriendNotifier listener is registered in onCreate and
 * removed in onDestroy, so friend changes reach BlackListChangeHandler only while the screen
 * exists. onCreate creates the adapter, attaches the back and empty-list listeners, and only then
 * loads the cached list. This order means the empty listener is in place before any items are set.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserVisit;
import com.cynotro.pingo.notify.FriendNotifier;
import com.cynotro.pingo.setting.notice.BlacklistAdapter;

import java.util.List;

public class BlackListActivity extends BaseActivity {
    private TitleBarMain titleBar;
    private ListView listView;
    /**
     * Package-visible so the listener classes can show or hide the empty tips.
     */
    JDExceptionLayout emptyTipsLayout;

    BlacklistAdapter adapter;

    public static void start(Activity act) {
        Intent intent = new Intent(act, BlackListActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dataListener is a field initializer, so it already exists when it is registered here.
        FriendNotifier.getInstance().addListener(dataListener);

        initViews();
        bindListeners();
        loadBlackList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // This removes the same instance that was added in onCreate; without it, the notifier
        // would keep a reference to a finished activity.
        FriendNotifier.getInstance().removeListener(dataListener);
        super.onDestroy();
    }

    private void initViews() {
        setContentView(R.layout.activity_blacklist_layout);
        titleBar = (TitleBarMain) findViewById(R.id.blacklist_title_bar);
        titleBar.setTitleText(ResourceUtils.getString(R.string.setting_blacklist));
        titleBar.setRightVisibility(View.GONE);
        emptyTipsLayout = (JDExceptionLayout) findViewById(R.id.blacklist_empty_tips_text);
        listView = (ListView) findViewById(R.id.blacklist_list);
        adapter = new BlacklistAdapter();
    }

    /**
     * Attaches the adapter and fills it with the cache's current list of banned users.
     */
    private void loadBlackList() {
        listView.setAdapter(adapter);
        List<UserVisit> bannedUsers = BanUserCache.getInstance().getBannedUsers();
        adapter.setItems(bannedUsers);
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new BlackListBackListener(this));
        adapter.setEmptyListener(new BlackListEmptyListener(this));
    }

    FriendNotifier.FriendListener dataListener = new BlackListChangeHandler(this);
}
