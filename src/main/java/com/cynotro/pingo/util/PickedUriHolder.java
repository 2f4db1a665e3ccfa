/*
 * Single static slot for the URI chosen in a pick activity. onPickResult fills it from an activity
 * result, and takePendingUri hands the URI out once and clears the slot.
 */
package com.cynotro.pingo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PickedUriHolder {
    private static final String TAG = PickedUriHolder.class.getSimpleName();

    private static Uri pendingUri = null;

    public static Uri takePendingUri() {
        Uri uri = pendingUri;
        pendingUri = null;
        return uri;
    }

    public static void onPickResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 2 is handled; a cancelled result or missing data clears any
            // earlier URI, so a later take returns null.
            case 2:
                if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                    pendingUri = null;
                } else {
                    pendingUri = data.getData();
                }
                break;
        }
    }
}
