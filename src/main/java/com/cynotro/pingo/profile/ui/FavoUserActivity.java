/*
 * Shows either the follow list or the fan list of one user, chosen by an int type where 0 means
 * follows and any other value means fans. The type and user id come from the intent and are handed
 * to FavoUserAdapter, which fills userList together with the listener set here. The title is
 * picked by comparing the user id with the signed-in account. onDestroy unregisters the adapter's
 * events.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;

/**
 * 加关注，关注用户
 */
public class FavoUserActivity extends BaseActivity {
    // 进入加关注关注用户的类型参数
    private static final String EXTRA_FAVO_USER_TYPE = "favo_user_type";
    // 特定的用户 id 参数
    private static final String EXTRA_SPEC_USER_ID = "spec_user_id";

    private TitleBarMain titleBar;
    ListView userList;
    FavoUserAdapter adapter;
    JDExceptionLayout exceptionLayout;

    // 当前是关注页面还是粉丝页面
    private int favoType;
    // 特定用户的用户 id
    private String specUserId;

    /**
     * @param favoType 类型，
     * <p> 0 - 关注的人，
     * <p> 其他 - 粉丝
     */
    public static void start(Context context, int favoType, String specUserId) {
        Intent intent = new Intent(context, FavoUserActivity.class);
        intent.putExtra(EXTRA_FAVO_USER_TYPE, favoType);
        intent.putExtra(EXTRA_SPEC_USER_ID, specUserId);
        // Uses plain startActivity, so no result comes back to the caller.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run before initViews, because the adapter and the title are built from
        // favoType and specUserId. setupExceptionLayout comes last because exceptionLayout is
        // looked up in initViews.
        readIntent();
        initViews();
        setupExceptionLayout();
    }

    /**
     * 读取传入值
     */
    private void readIntent() {
        Intent intent = getIntent();
        specUserId = intent.getStringExtra(EXTRA_SPEC_USER_ID);
        // Without the extra, the screen falls back to type 0, the follow list.
        favoType = intent.getIntExtra(EXTRA_FAVO_USER_TYPE, 0);
    }

    private void initViews() {
        setContentView(R.layout.activity_favo_layout);
        userList = (ListView) findViewById(R.id.favo_user_list);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.exception_view);
        adapter = new FavoUserAdapter(this, favoType, specUserId);
        adapter.setListener(new FavoUserLoadListener(this));
        userList.setAdapter(adapter);
        setupTitleBar();
    }

    private void setupExceptionLayout() {
        exceptionLayout.setExceptionClickListener(new FavoUserRetryListener(this));
    }

    private void setupTitleBar() {
        titleBar = (TitleBarMain) findViewById(R.id.favo_user_title);

        String myId = AccountManager.getInstance().getCurrentUser().uid;
        String title = null;
        // The "my" title variants are chosen when specUserId equals the current account's
        // uid.
        if (favoType == 0) {
            // specUserId must be non-null here, since equals is called on it.
            if (specUserId.equals(myId)) {
                title = ResourceUtils.getString(R.string.profile_my_favo_title);
            } else {
                title = ResourceUtils.getString(R.string.profile_favo_title);
            }
        } else {
            if (specUserId.equals(myId)) {
                title = ResourceUtils.getString(R.string.profile_my_fans_title);
            } else {
                title = ResourceUtils.getString(R.string.profile_fans_title);
            }
        }
        titleBar.setTitleText(title);
        titleBar.setLeftClickListener(new FavoUserBackListener(this));
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the adapter's event registrations end together with the
        // activity.
        adapter.unregisterEvents();
        super.onDestroy();
    }
}
