// Stand-in for the Umeng Feedback SDK agent (com.umeng.fb.FeedbackAgent). There is no feedback
// service here: no conversation screen opens and nothing is synced.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
    }

    public void sync() {
    }
}
