/*
 * Shows a list for the user passed in the start intent, driven by a BottleListPresenter that owns
 * the ListView. onCreate binds the views first, then builds, starts and loads the presenter and
 * attaches a state listener bound to this activity. onDestroy stops the presenter. The isMyself
 * and isFriend flags go to the presenter, and isMyself also switches the title.
 */
package com.cynotro.pingo.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserInfo;

public class BottleListActivity extends BaseActivity {

    private static final String EXTRA_USER_INFO = "intent_key_userinfo";
    private static final String EXTRA_IS_MYSELF = "intent_key_ismyself";
    private static final String EXTRA_IS_FRIEND = "intent_key_isfriend";

    /**
     * Both flags are sent as extras and read back with false as the default, so a launch without
     * them behaves as if both were false.
     */
    public static void start(Context context, UserInfo userInfo, boolean isMyself, boolean isFriend) {
        Intent intent = new Intent(context, BottleListActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_IS_MYSELF, isMyself);
        intent.putExtra(EXTRA_IS_FRIEND, isFriend);
        context.startActivity(intent);
    }

    /* UI */
    private ListView listView;
    private ImageView backImage;
    private TextView titleText;
    JDExceptionLayout exceptionLayout;

    /* Data */
    private UserInfo userInfo;
    private boolean isMyself;
    private boolean isFriend;
    BottleListPresenter bottleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because initData passes the found ListView to the presenter.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        setContentView(R.layout.bottle_list_layout);
        listView = (ListView) findViewById(R.id.bottle_listview);
        backImage = (ImageView) findViewById(R.id.back_image);
        titleText = (TextView) findViewById(R.id.title_text);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.exception_view);
    }

    private void initData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        isMyself = getIntent().getBooleanExtra(EXTRA_IS_MYSELF, false);
        isFriend = getIntent().getBooleanExtra(EXTRA_IS_FRIEND, false);

        bottleAdapter = new BottleListPresenter(listView, userInfo, isMyself, isFriend);
        bottleAdapter.start();
        bottleAdapter.load();
        bottleAdapter.setListener(new BottleListStateCallback(this));

        // Otherwise the title keeps the text set in the layout.
        if (isMyself) {
            titleText.setText(R.string.profile_bottle_list_title_my);
        }
    }

    private void initListeners() {
        backImage.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop runs only when the presenter was created.
        if (bottleAdapter != null) {
            bottleAdapter.stop();
        }
    }
}
