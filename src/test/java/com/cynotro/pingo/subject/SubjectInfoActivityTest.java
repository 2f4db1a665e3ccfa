/*
 * Opens a subject's page from the discover tab against the stub server and checks both of its
 * topic lists. One account posts two topics in the subject and one outside it, and a second
 * account then opens the page. The newest list must reach two topics with its error layout hidden.
 * The hot tab is then opened while the API URL points to an unreachable address, so its error
 * layout shows. After the URL is restored and refresh is tapped, that list must reach two topics
 * as well.
 */
package com.cynotro.pingo.subject;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A subject's page, opened from the discover tab's grid: both of its lists show the subject's topics, a failed one after a retry. */
@RunWith(RobolectricTestRunner.class)
public class SubjectInfoActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    private static int topics(SubjectListPanel panel) {
        ListView grid = panel.waterFallView.getGridView();
        // Only topic rows are counted: for example, 4 adapter rows with one header and one footer
        // give 4 - 1 - 1 = 2.
        return grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
    }

    @Test
    public void subjectPageListsItsTopics() throws Exception {
        server = StubServer.start(0);
        String travel = server.store().addSubject("旅行", "去远方", "", false, "", "");
        StubLogin.login(server, "13800000061");
        FeedSteps.post("海边", travel, true);
        FeedSteps.post("山里", travel, true);
        // This topic has no subject and must appear in neither list; the counts of 2 below depend
        // on that.
        FeedSteps.post("不在话题里", null, true);
        StubLogin.login(server, "13800000062");

        MainActivity main = FeedSteps.main();
        final View subjects = FeedSteps.discover(main, false);
        // scrolled past the banner to the first row of subjects
        final GridView grid = (GridView) subjects.findViewById(R.id.hot_subjects);
        // Selecting past the first row and laying out are repeated inside the wait, because
        // subject cells appear only after data loads and layout runs.
        StubLogin.waitUntil(() -> {
            grid.setSelection(grid.getNumColumns());
            FeedSteps.layout(main);
            return subjects.findViewById(R.id.subject_title) != null;
        });
        // The tap goes to the title's parent, the cell itself, rather than to the title text.
        View cell = (View) subjects.findViewById(R.id.subject_title).getParent();
        final SubjectInfoActivity page = FeedSteps.open(main, cell);
        StubLogin.waitUntil(() -> topics(page.newTopicList) == 2);
        assertEquals(View.GONE, page.newTopicList.exceptionLayout.getVisibility());

        // the 最热 tab, while the server can't be reached, then retried from its error page
        System.setProperty("pingo.api.url", FeedSteps.nowhere());
        ((ViewGroup) page.findViewById(R.id.indicator)).getChildAt(1).performClick();
        // The failed request shows up as the hot list's error layout becoming visible.
        StubLogin.waitUntil(() -> page.hotTopicList.exceptionLayout.getVisibility() == View.VISIBLE);
        // The URL is restored before the retry, so the refresh reaches the stub server.
        System.setProperty("pingo.api.url", server.baseUrl());
        page.hotTopicList.exceptionLayout.findViewById(R.id.exception_refresh_text).performClick();
        StubLogin.waitUntil(() -> topics(page.hotTopicList) == 2);
        assertEquals(View.GONE, page.hotTopicList.exceptionLayout.getVisibility());
    }
}
