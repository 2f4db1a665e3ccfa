/*
 * Hosts the end-of-live page, passing the intent extras straight to a LiveFinishFragment as its
 * arguments. The two start methods differ only in whether a user object is added under
 * USER_INFO_KEY. On back press it marks the live's state as 3 and, unless the live type is VIDEO,
 * posts a STATE_CHANGE event carrying that live on the default EventBus before closing.
 */
package com.cynotro.pingo.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cynotro.pingo.R;
import com.cynotro.pingo.model.LiveInfo2;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.event.EventMessage;
import com.cynotro.pingo.live.ui.LiveControlLayout;
import com.cynotro.pingo.share.ShareActivity;
import de.greenrobot.event.EventBus;

public class LiveFinishActivity extends ShareActivity {
    public static final String TAG = "LiveFinishActivity";

    /**
     * These key strings are also read back by LiveFinishFragment from its arguments, and
     * LivePlayerActivity builds its own bundle with the same literal values.
     */
    public static final String LIVE_INFO_KEY = "live_Info";
    public static final String USER_INFO_KEY = "user_Info";
    public static final String LIVE_TYPE_KEY = "live_type";

    private LiveControlLayout.LiveType liveType;
    private LiveInfo2 liveInfo;
    private LiveFinishFragment finishFragment;

    public static void start(Activity activity, LiveInfo2 liveInfo, LiveControlLayout.LiveType liveType) {
        Intent intent = new Intent(activity, LiveFinishActivity.class);
        intent.putExtra(LIVE_INFO_KEY, liveInfo);
        intent.putExtra(LIVE_TYPE_KEY, liveType);
        activity.startActivity(intent);
    }

    public static void startWithUser(Activity activity, LiveInfo2 liveInfo, UserInfo userInfo, LiveControlLayout.LiveType liveType) {
        Intent intent = new Intent(activity, LiveFinishActivity.class);
        intent.putExtra(LIVE_INFO_KEY, liveInfo);
        intent.putExtra(USER_INFO_KEY, userInfo);
        intent.putExtra(LIVE_TYPE_KEY, liveType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_finish);

        Intent intent = getIntent();
        liveInfo = (LiveInfo2) intent.getSerializableExtra(LIVE_INFO_KEY);
        liveType = (LiveControlLayout.LiveType) intent.getSerializableExtra(LIVE_TYPE_KEY);

        finishFragment = new LiveFinishFragment();
        // The whole extras bundle is reused as fragment arguments, so any extra added in start or
        // startWithUser reaches the fragment under the same key.
        Bundle bundle = intent.getExtras();
        finishFragment.setArguments(bundle);

        // replace rather than add, so a fragment restored into the container after recreation is
        // swapped out instead of being stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.live_finish_root_ly, finishFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            EventMessage msg = new EventMessage();
            msg.type = EventMessage.EventType.STATE_CHANGE;
            // The state is changed on the deserialized copy held by this activity, so the new
            // value only reaches others through the posted event.
            liveInfo.status.state = 3;

            msg.data = liveInfo;

            // For VIDEO the event is not posted, but the state change above still happens on the
            // local object and the activity still finishes.
            if (liveType != LiveControlLayout.LiveType.VIDEO) {
                EventBus.getDefault().post(msg);
            }
            finish();
            // Returning true consumes the back key so the default handling does not run after
            // finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
