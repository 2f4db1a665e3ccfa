/*
 * Hosts a HistoryBottleFragment for one user, chosen through the start intent. start logs and does
 * nothing when the id is empty. onCreate reads the id, builds the views with back and title click
 * listeners, then creates the fragment, feeds it the previous and current heat of the signed-in
 * user, saves the current heat as the new "last" value and commits the fragment into the
 * container. onDestroy clears the signed-in user's BottleCache entry. animateIn runs a 300 ms
 * animator from 0 to 1 whose frame listener receives the container's top and height.
 */
package com.cynotro.pingo.historybottle.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.cache.store.CacheStore;
import com.cynotro.pingo.historybottle.data.BottleCache;

public class HistoryBottleActivity extends BaseActivity {
    public static final String TAG = HistoryBottleActivity.class.getSimpleName();

    /**
     * Extras key shared by start and readIntent.
     */
    public static final String EXTRA_USER_ID = "userID";

    private String userId;

    HistoryBottleFragment bottleFragment;

    ImageView backImage;
    private TextView titleText;

    FrameLayout fragmentContainer;
    /**
     * Same id as the FrameLayout found in initViews; setupFragment places the fragment there.
     */
    private int containerId = R.id.history_bottle_fragment_fl;

    public static void start(Activity activity, String userId) {
        // TextUtils.isEmpty is true for both null and "", so neither starts the activity.
        if (TextUtils.isEmpty(userId)) {
            Logger.error(TAG,"userID invalid");
        } else {
            Intent intent = new Intent(activity, HistoryBottleActivity.class);
            intent.putExtra(EXTRA_USER_ID, userId);

            activity.startActivity(intent);
        }
    }

    /**************************************************************
     * 系统回调
     **************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
        initViews();
        setupFragment();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // The extra may be absent; setupFragment then falls back to the signed-in user's id.
        userId = intent.getStringExtra(EXTRA_USER_ID);
    }

    private void initViews() {
        setContentView(R.layout.activity_history_bottle);

        backImage = (ImageView) findViewById(R.id.back_image);
        titleText = (TextView) findViewById(R.id.title_text);

        fragmentContainer = (FrameLayout) findViewById(R.id.history_bottle_fragment_fl);

        backImage.setOnClickListener(new HistoryBackClickListener(this));
        titleText.setOnClickListener(new HistoryTitleClickListener(this));
    }

    private void setupFragment() {
        bottleFragment = new HistoryBottleFragment();

        // Fields of the returned user are read directly, so a signed-in user is required here.
        UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
        // The stored heat must be read before saveLastHeat overwrites it; in the other order prev
        // would always equal total. Example: stored 40, total 55 gives setHeat(40, 55) and stores
        // 55, so the next open gives setHeat(55, 55).
        int prev = CacheStore.getLastHeat(AppContext.get(),userInfo.userId);
        int total = userInfo.totalHeat;
        bottleFragment.setHeat(prev, total);
        CacheStore.saveLastHeat(AppContext.get(),userInfo.userId,total);

        // An empty or missing intent id shows the signed-in user's own bottles.
        String id = (TextUtils.isEmpty(userId)) ? AccountManager.getInstance().getCurrentUser().userId : userId;
        bottleFragment.setUserId(id);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops any fragment already in the container before adding this one.
        ft.replace(containerId, bottleFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; the page closes through closePage.
        closePage();
    }

    final void closePage() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared under the signed-in user's id, not under the userId this page was
        // opened for.
        BottleCache.clear(AccountManager.getInstance().getCurrentUser().userId);
    }

    /**
     * The Handler binds to the calling thread's looper; DelayedExitTask runs 2000 ms later with
     * this activity.
     */
    private void startDelayedAction(){
        (new Handler()).postDelayed(new DelayedExitTask(this), 2000);
    }

    /**
     * getTop and getHeight are read once, when this is called, so the container must already be
     * laid out or both are 0.
     */
    final void animateIn() {
        int initTop = fragmentContainer.getTop();
        int flHeight = fragmentContainer.getHeight();
        Logger.debug(TAG,"InitTop"+initTop);
        Logger.debug(TAG,"HistoryListFLHeight"+flHeight);

        ValueAnimator anim = ValueAnimator.ofFloat(0.0f,1.0f);
        // setFrameDelay is a static setting shared by every ValueAnimator in the process.
        ValueAnimator.setFrameDelay(30L);
        anim.setDuration(300L);
        anim.setInterpolator(new DecelerateInterpolator());

        anim.addUpdateListener(new FrameUpdateListener(this, initTop,flHeight));
        anim.addListener(new FrameEndListener(this));

        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }
}
