// Stand-in for the Umeng Feedback SDK agent (com.umeng.fb.FeedbackAgent). There is no feedback
// service here: startFeedbackActivity opens the stand-in's plain feedback screen (FeedbackActivity),
// which sends the text to the setting pingo.feedback.url; sync has no replies to fetch.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void sync() {
    }
}
