/*
 * A click opens the recommend page through RecommendAppHelper.openRecommendPage with
 * SettingActivity as the context; no logout request is made here.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.pingo.setting.notice.RecommendAppHelper;

class SettingLogoutItemListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingLogoutItemListener(SettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        RecommendAppHelper.openRecommendPage(this.activity);
    }
}
