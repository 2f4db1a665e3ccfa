/*
 * Tests that the discover page fills its subject grid and banner carousel from a stub server
 * seeded with two subjects and two banners. The fragment is attached to a bare activity, and the
 * test waits on the adapter's count and then on the carousel's dot count. It then takes the
 * carousel out of its parent and puts it back at the same place before reloading, and checks that
 * the reload still leaves one dot for each banner.
 */
package com.cynotro.pingo.discover;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.cynotro.common.view.cyclicroll.CyclicRollView;
import com.cynotro.common.view.cyclicroll.IndicatorLayoutView;

import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover's subject page: the hot subjects come from the server into the grid, the banners into the carousel. */
@RunWith(RobolectricTestRunner.class)
public class SubjectFragmentTest {

    /**
     * Started inside the test, so tearDown would fail if the test broke before that line.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hotSubjectsFillTheGrid() throws Exception {
        server = StubServer.start(0);
        server.store().addSubject("旅行", "去远方", "", false, "", "");
        server.store().addSubject("美食", "好吃的", "", false, "", "");
        server.store().addSubjectBanner("", 0, "");
        server.store().addSubjectBanner("", 0, "");
        // Logs in after seeding, so the page's first load finds both subjects and both banners.
        StubLogin.login(server, "13800000041");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DiscoverFragment discover = new DiscoverFragment();
        // commitNow attaches the fragment at once, so its loading has started before the wait
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        StubLogin.waitUntil(() -> discover.subjectFragment.subjectAdapter.getCount() == 2);

        // The subject added last comes first.
        assertEquals("美食", ((SubjectDetail) discover.subjectFragment.subjectAdapter.getItem(0)).title);
        assertEquals("旅行", ((SubjectDetail) discover.subjectFragment.subjectAdapter.getItem(1)).title);

        // one dot a banner, also when the banner has left the window and come back (as a list's header does) before a reload
        final CyclicRollView banner = discover.subjectFragment.banner;
        final IndicatorLayoutView dots = banner.getIndicator();
        StubLogin.waitUntil(() -> dots.getChildCount() == 2);
        // The carousel is removed and put back at its old index, as a list header that leaves and
        // re-enters the window would be.
        ViewGroup header = (ViewGroup) banner.getParent();
        int at = header.indexOfChild(banner);
        header.removeViewAt(at);
        header.addView(banner, at);
        discover.subjectFragment.refresh();
        // Waits for the reload's banner request to finish before counting.
        StubLogin.waitUntil(() -> !discover.subjectFragment.loadingBanner);
        // Still 2 and not 4: the reload must not add a second set of dots.
        assertEquals(2, dots.getChildCount());
    }
}
