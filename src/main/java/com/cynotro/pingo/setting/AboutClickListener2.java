/*
 * Forwards every click on the bound view on the about screen to AboutActivity.jumpToEmail.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class AboutClickListener2 implements View.OnClickListener
{
    final AboutActivity activity;
    
    AboutClickListener2(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.jumpToEmail();
    }
}
