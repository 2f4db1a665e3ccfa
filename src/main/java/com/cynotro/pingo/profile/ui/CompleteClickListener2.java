/*
 * Click handler that asks the profile completion activity to save the profile and does nothing
 * else.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class CompleteClickListener2 implements View.OnClickListener {

    final BaseProfileComleteActivity activity;

    CompleteClickListener2(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.saveProfile();
    }
}
