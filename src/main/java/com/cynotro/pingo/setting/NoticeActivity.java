/*
 * Shows the list of system notices, with a loading footer and an exception layout for the empty or
 * error state. Opening the screen resets the system-notify indicator to NONE. loadNotices hides
 * the exception layout, shows the footer spinner and sends a NoticeListApi request whose
 * NoticeLoadListener receives the activity. adapter, emptyLayout, hideLoading and loadNotices are
 * package-visible so that listener and the click listeners can use them.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.NoticeListApi;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.setting.notice.NoticeAdapter;

public class NoticeActivity extends BaseActivity {
    private TitleBarMain titleBar;
    private ListView listView;

    JDExceptionLayout emptyLayout;
    private JDLoadingView loadingView;

    NoticeAdapter adapter;

    public static void start(Activity act) {
        Intent intent = new Intent(act, NoticeActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initAdapter starts the first load, so initViews must run before it to create the footer
        // and the exception layout.
        initAdapter();
        bindListeners();
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_SYSTEM_NOTIFY,
                NotifyManager.NotifyState.NONE);
    }

    private void initViews() {
        setContentView(R.layout.activity_trumpet);
        titleBar = (TitleBarMain) findViewById(R.id.trumpet_title_bar);
        listView = (ListView) findViewById(R.id.trumpet_list);
        emptyLayout = (JDExceptionLayout) findViewById(R.id.trumpet_jdexception);
        loadingView = new JDLoadingView(this);
        // The footer is added before initAdapter calls setAdapter, because older ListView versions
        // reject footers added afterwards.
        listView.addFooterView(loadingView);
        titleBar.setTitleText(ResourceUtils.getString(R.string.trumpet_title));
    }

    private void initAdapter() {
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        loadNotices();
    }

    /**
     * Can be called again to retry. It hides the exception layout before the new request, so an
     * old error does not stay visible while loading.
     */
    final void loadNotices() {
        emptyLayout.setVisibility(View.GONE);
        showLoading();
        NoticeListApi api = new NoticeListApi();
        api.sendRequest(new EmptyParam(), new NoticeLoadListener(this));
    }

    /**
     * The footer is made visible again here because hideLoading sets it to GONE after a load.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        titleBar.setLeftClickListener(new NoticeRefreshListener(this));
        emptyLayout.setExceptionClickListener(new NoticeHideListener(this));
    }

    final void close() {
        finish();
    }
}
