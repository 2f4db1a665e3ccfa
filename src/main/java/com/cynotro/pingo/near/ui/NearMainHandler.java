/*
 * Runs the main layout's deferred UI work on the handler's thread, chosen by msg.what: 0 moves the
 * user info pager to the page in arg1, 1 shows loading, and 2 hides loading and reveals the view
 * pager.
 */
package com.cynotro.pingo.near.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NearMainHandler extends Handler {

    final NearMainLayout mainLayout;

    NearMainHandler(NearMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            // switch the user info page
            case 0:
                int position = msg.arg1;
                mainLayout.userInfoPager.setCurrentItem(position, true);
                break;

            // show loading
            case 1: {

                // obj must be a non-null Boolean, otherwise the cast or the unboxing throws.
                boolean firstTime = (Boolean)msg.obj;

                mainLayout.loadingLayout.showLoading(firstTime);
            }
            break;

            // loading finished
            case 2: {

                mainLayout.loadingLayout.hideLoading();

                // Both visibility and alpha are reset, so the pager shows fully even if it had
                // been hidden or faded out.
                mainLayout.viewPager.setVisibility(View.VISIBLE);
                mainLayout.viewPager.setAlpha(1.0f);
            }
            break;
        }
    }
}
