/*
 * Hosts a ProfileFragment for one user. start packs the UserInfo and the entry source into the
 * intent, and onCreate passes that intent to the fragment before adding it to profile_root_view.
 * When request 1001 comes back with OK, the updated UserProfile is pushed into the same fragment.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;

public class ProfileActivity extends BaseActivity {

    private ProfileFragment profileFragment;

    public static void start(Activity context, UserInfo user, ProfileConstants.EntrySource type) {
        // With a null user, nothing starts.
        if (user != null) {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("extra_user_info", user);
            intent.putExtra("extra_browser_type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        profileFragment = new ProfileFragment();
        // The fragment reads its data from the intent here, before the transaction adds it.
        profileFragment.loadFromIntent(getIntent());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.profile_root_view, profileFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Only request 1001 is handled; other codes are ignored by this method.
            case 1001: { // 返回更新后的用户资料
                if (resultCode == Activity.RESULT_OK) {
                    UserProfile userProfile = (UserProfile) data.getSerializableExtra("user_detail_info");
                    // The profile is applied only when it, its user and the fragment are all
                    // present.
                    if (userProfile != null && userProfile.user != null && profileFragment != null) {
                        profileFragment.setProfileInfo(userProfile);
                    }
                }
            }
            break;
        }
    }
}
