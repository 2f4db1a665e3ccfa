package com.cynotro.pingo.near;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.UserMapApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.LocationUpdater;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** People nearby: another user who searched from the same place shows up in my nearby list. */
@RunWith(RobolectricTestRunner.class)
public class NearActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nearbyUserIsListed() throws Exception {
        server = StubServer.start(0);
        // a location fix, as MainActivity asks for one on resume
        LocationUpdater.getInstance().refreshIfStale();
        StubLogin.waitUntil(() -> BaiduMapHelper.getInstance().isLocated());

        final UserInfo other = StubLogin.login(server, "13800000002");
        UserMapApi.UserMapRequest search = new UserMapApi.UserMapRequest();
        search.location = LocationInfo.currentLocation();
        search.sex = 2;
        final boolean[] searched = new boolean[1];
        new UserMapApi().sendRequest(search, new ResponseListener<UserMapApi.UserMapList>() {
            public void onSuccess(int code, BaseRequest.BaseResponse<UserMapApi.UserMapList> r) {
                searched[0] = r.resultCode == 0;
            }

            public void onFailure(int code) {
            }
        });
        StubLogin.waitUntil(() -> searched[0]);
        StubLogin.login(server, "13800000001");
        assertTrue(AccountManager.getInstance().isLogin());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearActivity.start(host);
        NearActivity activity = Robolectric.buildActivity(NearActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        final ViewPager pager = (ViewPager) activity.getSupportFragmentManager()
                .findFragmentById(R.id.near_near_fl).getView().findViewById(R.id.near_user_info_viewpager);
        StubLogin.waitUntil(() -> pager.getAdapter().getCount() > 0);
        UserInfoAdapter users = (UserInfoAdapter) pager.getAdapter();
        boolean found = false;
        for (int i = 0; i < users.getCount(); i++) {
            found |= other.nickname.equals(users.getItem(i).user.nickname);
        }
        assertTrue(found);
    }
}
