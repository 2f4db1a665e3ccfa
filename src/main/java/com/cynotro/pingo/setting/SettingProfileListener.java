/*
 * On click, stores the profile check-in flag for the current uid, schedules updateAlarmState 300
 * ms later and then starts ProfileActivity for the current user.
 */
package com.cynotro.pingo.setting;

import android.os.Handler;
import android.view.View;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

/**
 * Opens the current user's profile and marks it as checked for that uid.
 */
class SettingProfileListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingProfileListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        String uid = AccountManager.getInstance().getCurrentUser().uid;
        ProfileCache.setCheckInProfile(AppContext.getContext(), uid, true);
        
        // The Handler uses the looper of the clicking thread. The 300 ms delay runs
        // updateAlarmState after this handler returns, when the check-in flag is already stored.
        new Handler().postDelayed(new SettingProfileDelayTask(this), 300);
        ProfileActivity.start(this.activity, AccountManager.getInstance().getCurrentUser(), ProfileConstants.EntrySource.FROM_PERSONAL);
    }
}
