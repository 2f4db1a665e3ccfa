/*
 * Shows the all-time hot user ranking with no gender filter in a single fragment container, under
 * a title bar whose left button is hidden and whose right button is handled by
 * FindHotUserBackListener. The fragment is created in onResume rather than onCreate, and the null
 * check there makes that happen once per activity instance; back simply finishes.
 */
package com.cynotro.pingo.discover.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.frame.BaseActivity;

public class FindHotUserActivity extends BaseActivity {

    private TitleBarMain titleBar;
    private HotUserFragment hotUserFragment;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindHotUserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_find_hot_user);
        titleBar = (TitleBarMain) findViewById(R.id.find_famous_title);
        titleBar.setLeftVisibility(View.INVISIBLE);
        titleBar.setTitleText(R.string.find_famous_title);
        titleBar.setRightText(R.string.find_famous_confirm);
        titleBar.setRightClickListener(new FindHotUserBackListener(this));
    }

    private void addHotUserFragment() {
        // onResume runs on every return to the screen, so this guard stops a new fragment from
        // replacing the existing one each time.
        if(hotUserFragment == null) {
            hotUserFragment = new HotUserFragment();
            hotUserFragment.setRankType(HotUserRankType.TOP);
            hotUserFragment.setSexFilter(Gender.All);
            getSupportFragmentManager().beginTransaction().replace(R.id.find_famous_content_fl, hotUserFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addHotUserFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
