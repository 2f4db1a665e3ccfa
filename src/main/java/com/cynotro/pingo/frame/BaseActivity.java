package com.cynotro.pingo.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. Remembers the activity on top, for code that has no activity of its
 * own at hand (dialogs, toasts, push routing).
 */
public class BaseActivity extends FragmentActivity {

    private static BaseActivity topActivity;

    /**
     * The activity created or resumed last and not yet destroyed; null when there is none.
     */
    public static BaseActivity getTopActivity() {
        return topActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topActivity == this) {
            topActivity = null;
        }
    }
}
