/*
 * Shows the user's favourite-live list in a screen with a title bar whose listener is bound to
 * this activity, placing the list fragment in the content container. After a configuration change
 * the fragment manager has already restored the fragment, so onCreate looks it up before creating
 * a new one.
 */
package com.cynotro.pingo.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.FavoLiveFragment;

/*
 * 收藏直播列表
 */

public class FavoLiveListActivity extends BaseActivity {

    private TitleBarMain titleBar;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FavoLiveListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_favo);

        titleBar = (TitleBarMain)findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.profile_my_favo_title);
        titleBar.setTitleBarListener(new TitleBarListener(this));

        // A non-null result means the fragment was restored with the activity, so adding it again
        // would stack a second copy in the container.
        FavoLiveFragment favoLiveFragment = (FavoLiveFragment) getSupportFragmentManager().findFragmentById(R.id.ly_content);
        boolean restored = favoLiveFragment != null;
        if (!restored) {
            favoLiveFragment = new FavoLiveFragment();
        }
        // The type is set on both new and restored fragments, since a restored instance may not
        // keep values set through a plain setter.
        favoLiveFragment.setType(0);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.ly_content, favoLiveFragment).commit();
        }
    }
}
