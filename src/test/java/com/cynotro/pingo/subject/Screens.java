package com.cynotro.pingo.subject;

import android.app.Activity;
import android.view.View;

/** Test support: lays a screen out at a phone's size (720 x 1280), as a device would. */
final class Screens {

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private Screens() {
    }
}
