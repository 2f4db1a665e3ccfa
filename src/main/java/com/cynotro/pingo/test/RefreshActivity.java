/*
 * A test activity that only runs its base class setup.
 */
package com.cynotro.pingo.test;

import android.os.Bundle;

import com.cynotro.pingo.frame.BaseActivity;

public class RefreshActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (new RefreshSource() instanceof RefreshMarker) {}
    }
}
