/*
 * Checks the blacklist screen with no server involved. A logged-in account and one banned user are
 * written straight into the local caches. The screen is started through its own start helper, and
 * its only row is checked for the name and for the profile intent its tap starts.
 */
package com.cynotro.pingo.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserVisit;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The blacklist from settings lists the users blocked on this phone and opens their profiles. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /**
     * Both id fields get the same value, so code reading either one resolves to the same user.
     */
    private static UserInfo user(String id, String name) {
        UserInfo user = new UserInfo();
        user.userId = id;
        user.uid = id;
        user.nickname = name;
        return user;
    }

    @Test
    public void blockedUserIsListedAndOpensItsProfile() {
        // Logs in as 1001 with placeholder session values, so the banned entry is a different
        // user, 1002.
        AccountManager.getInstance().saveLoginInfo(user("1001", "我"), "sid", "token");
        UserVisit banned = new UserVisit();
        banned.user = user("1002", "小红");
        banned.time = System.currentTimeMillis();
        BanUserCache.getInstance().save(banned);

        // A bare host records the intent that BlackListActivity.start fires, and that intent
        // builds the real screen, so what start puts in it is covered too.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlackListActivity.start(host);
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.blacklist_list);
        // Robolectric does not create list rows by itself; populateItems builds the child views so
        // that getChildAt(0) exists.
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.blacklist_name_text)).getText().toString());

        // The tap must start ProfileActivity with the blacklist entry source under the
        // extra_browser_type key.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProfileConstants.EntrySource.FROM_BLACKLIST, next.getSerializableExtra("extra_browser_type"));
    }
}
