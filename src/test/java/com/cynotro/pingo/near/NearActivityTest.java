package com.cynotro.pingo.near;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.common.baidumap.BaiduLocationPrefs;
import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.UserMapApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.discover.DiscoverFragment;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserNote;
import com.cynotro.pingo.notify.LocationUpdater;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** People nearby, reached from the Discover page's square, hiding myself from them, and the "through" search. */
@RunWith(RobolectricTestRunner.class)
public class NearActivityTest {

    private StubServer server;
    private UserInfo me;
    /**
     * Set by loginMe as {sessionId, sessionToken}, so the test can switch back to me after acting
     * as another account.
     */
    private String[] mySession;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // a location fix, as MainActivity asks for one on resume
        LocationUpdater.getInstance().refreshIfStale();
        // Tests begin only once the map helper reports a fix, so every search below has a current
        // location.
        StubLogin.waitUntil(() -> BaiduMapHelper.getInstance().isLocated());
    }

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void nearbyFromDiscoverThenHidden() throws Exception {
        final UserInfo other = StubLogin.login(server, "13800000002");
        // The other account's session is kept so the test can later search as him.
        String[] otherSession = session();
        // Type 0 records the other account at the current location, so my nearby list has him.
        search(LocationInfo.currentLocation(), 0);
        loginMe();

        MainActivity main = FeedSteps.keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(1).performClick();
        View discover = fragment(main, DiscoverFragment.class).getView();
        discover.findViewById(R.id.title_right_rly).performClick();
        // Half a second of looper time lets the opened square show before its star entry is
        // tapped.
        idle(500);
        discover.findViewById(R.id.ly_star).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The tap only records an intent; the nearby page is built from it.
        NearActivity near = Robolectric.buildActivity(NearActivity.class, next).setup().get();
        idle(1500);
        final ViewPager pager = (ViewPager) near.getSupportFragmentManager().findFragmentById(R.id.near_near_fl)
                .getView().findViewById(R.id.near_user_info_viewpager);
        StubLogin.waitUntil(() -> pager.getAdapter().getCount() > 0);
        UserInfoAdapter users = (UserInfoAdapter) pager.getAdapter();
        assertEquals(1, users.getCount());
        // Only the other account is listed: my own account does not appear in my nearby list.
        assertEquals(other.uid, users.getItem(0).user.uid);

        AccountManager.getInstance().saveLoginInfo(other, otherSession[0], otherSession[1]);
        // Opening the page recorded my position, so a search as the other account now lists me.
        assertTrue(listed(search(LocationInfo.currentLocation(), 0), me));

        AccountManager.getInstance().saveLoginInfo(me, mySession[0], mySession[1]);
        near.findViewById(R.id.right_text).performClick();
        View quit = FeedSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), near.getString(R.string.near_quit_and_clear));
        quit.performClick();
        // Choosing quit-and-clear closes the page.
        StubLogin.waitUntil(near::isFinishing);

        AccountManager.getInstance().saveLoginInfo(other, otherSession[0], otherSession[1]);
        // After quitting, the other account's search no longer lists me.
        assertFalse(listed(search(LocationInfo.currentLocation(), 0), me));
    }

    @Test
    public void throughFindsPeopleAtAPickedPlace() throws Exception {
        StubLogin.login(server, "13800000002");
        search(LocationInfo.currentLocation(), 0);
        StubLogin.login(server, "13800000003");
        LocationInfo shanghai = new LocationInfo();
        shanghai.latitude = 31.23;
        shanghai.longitude = 121.47;
        shanghai.city = "上海市";
        shanghai.district = "黄浦区";
        // A second account registers in Shanghai, giving the picker a second place with one
        // person.
        search(shanghai, 0);
        loginMe();

        NearActivity near = Robolectric.buildActivity(NearActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NearActivity.class)).setup().get();
        near.findViewById(R.id.title_right_rly).performClick();
        final NearFragment2 fragment = (NearFragment2) near.getSupportFragmentManager().findFragmentById(R.id.near_through_fl);
        assertEquals(View.VISIBLE, near.findViewById(R.id.near_through_fl).getVisibility());
        TextView address = (TextView) fragment.getView().findViewById(R.id.near_through_address_text);
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.near_user_info_viewpager);
        // Three rounds: the first checks the load started by opening the through page, and each
        // later round taps for another place.
        for (int tap = 0; tap < 3; tap++) {
            if (tap > 0) {
                // the pulsing image's row: another place
                fragment.getView().findViewById(R.id.near_through_ly).performClick();
            }
            // loading is already true right after the page opens or the tap, before any answer
            // arrives.
            assertTrue(fragment.loading);
            idle(1500);
            StubLogin.waitUntil(() -> !fragment.loading);
            // the place picked, and the one who stands there
            String place = address.getText().toString();
            assertTrue(place, place.equals("北京市 东城区") || place.equals("上海市 黄浦区"));
            UserInfoAdapter users = (UserInfoAdapter) pager.getAdapter();
            assertEquals(1, users.getCount());
            // The user's location text equals the address shown, e.g. "上海市 黄浦区" for the Shanghai
            // account, so the one user listed is the one standing at the picked place.
            assertEquals(place, users.getItem(0).location);
        }
    }

    @Test
    public void pageOpensOnceLocationIsOnAfterComingBack() throws Exception {
        loginMe();
        // the location is kept where the map helper stores it
        Field stored = BaiduMapHelper.class.getDeclaredField("context");
        stored.setAccessible(true);
        Context prefs = (Context) stored.get(BaiduMapHelper.getInstance());
        String city = BaiduLocationPrefs.getCity(prefs);
        // With the stored city cleared, the page opens showing its not-GPS tips.
        BaiduLocationPrefs.setCity(prefs, "");
        ActivityController<NearActivity> near = FeedSteps.keep(Robolectric.buildActivity(NearActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NearActivity.class)).setup());
        View tips = near.get().findViewById(R.id.near_not_gps_tips_rly);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // the user turns location on elsewhere and comes back
        BaiduLocationPrefs.setCity(prefs, city);
        // Pausing and resuming runs the page's resume check again, which now finds the city and
        // hides the tips.
        near.pause().resume();
        assertEquals(View.GONE, tips.getVisibility());
    }

    // ------------------------------------------------------------------ steps

    private void loginMe() throws Exception {
        me = StubLogin.login(server, "13800000001");
        mySession = session();
    }

    /** A map search by the app's request for the current account (type 0 also records where it stands). */
    private static List<UserNote> search(LocationInfo location, int type) throws Exception {
        UserMapApi.UserMapRequest request = new UserMapApi.UserMapRequest();
        request.location = location;
        request.sex = 2;
        request.type = type;
        // A one-slot array lets the listener hand back its result; it stays null on failure, so
        // waitUntil keeps polling.
        final Object[] answer = new Object[1];
        new UserMapApi().sendRequest(request, new ResponseListener<UserMapApi.UserMapList>() {
            public void onSuccess(int code, BaseRequest.BaseResponse<UserMapApi.UserMapList> r) {
                // Only the users list is kept; the caller casts it back to List<UserNote>.
                answer[0] = r.data.users;
            }

            public void onFailure(int code) {
            }
        });
        StubLogin.waitUntil(() -> answer[0] != null);
        @SuppressWarnings("unchecked")
        List<UserNote> users = (List<UserNote>) answer[0];
        return users;
    }

    /**
     * Scans by uid equality, so matching works across separate UserInfo objects for the same
     * account.
     */
    private static boolean listed(List<UserNote> users, UserInfo user) {
        for (UserNote note : users) {
            if (note.user.uid.equals(user.uid)) {
                return true;
            }
        }
        return false;
    }

    private static String[] session() {
        AccountManager account = AccountManager.getInstance();
        return new String[] {account.getSessionId(), account.getSessionToken()};
    }

    /**
     * Returns the first fragment of the given type in MainActivity's fragment manager, failing
     * with the type's simple name if none exists.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due within it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
