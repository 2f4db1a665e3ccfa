/*
 * Drives the search screen against a local stub server, with two subjects seeded, one account
 * renamed so there is a user to find, and a second account logged in to do the searching. Search
 * is opened from the main screen's right title text. The test types into the search box and waits
 * for the user tab to show one match. It then clears the box, switches to the subject tab, and
 * types a subject title. The shown helper picks the visible fragment of a type, and each wait
 * polls through it.
 */
package com.cynotro.pingo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.pingo.model.UserRank;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.subject.SearchSubjectFragment;
import com.cynotro.pingo.subject.SubjectRecommendFragment;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search, opened from the home title: users by a name typed with a space, subjects by title, and back to the lists when cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        // Closes what FeedSteps kept open during the test, then stops the stub server that the
        // test body started.
        FeedSteps.closeAll();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(SearchActivity search, Class<T> type) {
        // Returns the first attached fragment of the given type that is not hidden, or null when
        // there is none, so only the tab actually on screen counts.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Test
    public void usersAndSubjectsAreFound() throws Exception {
        server = StubServer.start(0);
        server.store().addSubject("旅行日记", "去远方", "", false, "", "");
        server.store().addSubject("美食", "好吃的", "", false, "", "");
        // The first account renames itself and the second does the searching, so the match found
        // below is another user and not the searcher.
        StubLogin.login(server, "13800000071");
        FeedSteps.rename("小明同学", "0");
        StubLogin.login(server, "13800000072");

        MainActivity main = FeedSteps.main();
        final SearchActivity search = FeedSteps.open(main, main.findViewById(R.id.right_text));
        EditText input = (EditText) search.findViewById(R.id.search_input);
        // Keys are appended one at a time, so the space goes through the input's handling on its
        // own. The asserts below show the space was dropped, leaving the two characters joined,
        // and that a warning toast was raised.
        for (String key : new String[] {"小", " ", "明"}) {
            input.append(key);
        }
        assertEquals("小明", input.getText().toString());
        assertEquals("请不要输入空格", ShadowToast.getTextOfLatestToast());
        // Results arrive asynchronously, so this polls until the user fragment is visible and its
        // adapter holds exactly one row.
        StubLogin.waitUntil(() -> shown(search, SearchUserFragment.class) != null
                && shown(search, SearchUserFragment.class).adapter.getCount() == 1);
        UserRank found = (UserRank) shown(search, SearchUserFragment.class).adapter.getItem(0);
        assertEquals("小明同学", found.user.nickname);

        // The box is cleared before switching tabs, so the subject tab opens with no query and
        // shows the recommend fragment instead of results.
        input.setText("");
        search.findViewById(R.id.search_tab_subject_text).performClick();
        FeedSteps.idle(200);
        assertTrue(shown(search, SubjectRecommendFragment.class) != null);

        input.setText("旅行");
        StubLogin.waitUntil(() -> {
            SearchSubjectFragment subjects = shown(search, SearchSubjectFragment.class);
            // Right after typing, the search fragment may not be shown yet; null means keep
            // waiting.
            if (subjects == null) {
                return false;
            }
            ListView list = (ListView) subjects.getView().findViewById(R.id.search_result_list);
            // Footer views count in the adapter, so they are subtracted: one match plus one footer
            // gives 2 - 1 = 1.
            return list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
        });
    }
}
