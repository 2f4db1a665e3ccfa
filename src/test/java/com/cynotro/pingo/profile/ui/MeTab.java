package com.cynotro.pingo.profile.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.pingo.profile.StubLogin;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test support: the main screen opened for the logged-in user, and its Me tab tapped. */
public final class MeTab {

    public final ActivityController<MainActivity> main;
    public final ProfileFragment profile;

    private MeTab(ActivityController<MainActivity> main, ProfileFragment profile) {
        this.main = main;
        this.profile = profile;
    }

    /** Opens the main screen and taps the fifth tab of its bar (the Me tab); waits for the profile to load. */
    public static MeTab open() throws Exception {
        ActivityController<MainActivity> main = FeedSteps.keep(Robolectric.buildActivity(MainActivity.class).setup());
        ViewGroup tabs = (ViewGroup) main.get().findViewById(R.id.activity_main_tab_ll);
        tabs.getChildAt(4).performClick();
        ProfileFragment found = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                found = (ProfileFragment) f;
            }
        }
        final ProfileFragment fragment = found;
        StubLogin.waitUntil(() -> fragment.profileInfo != null);
        return new MeTab(main, fragment);
    }

    /** The profile as the server has it, read the way the profile page reads it. */
    @SuppressWarnings("unchecked")
    public static UserProfile fetchProfile(String userId) throws Exception {
        final UserProfile[] profile = new UserProfile[1];
        UserDetailApi.UserDetailParams params = new UserDetailApi.UserDetailParams();
        params.targetUserId = userId;
        new UserDetailApi().sendRequest(params, new ResponseListener<UserDetailApi.UserDetailResult>() {
            public void onSuccess(int code, BaseRequest.BaseResponse<UserDetailApi.UserDetailResult> result) {
                profile[0] = result.data.userDetail;
            }

            public void onFailure(int code) {
            }
        });
        StubLogin.waitUntil(() -> profile[0] != null);
        return profile[0];
    }
}
