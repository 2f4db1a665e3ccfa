/*
 * Static wrappers over the Umeng SDK. Each feedback call builds a new FeedbackAgent for the given
 * context and either opens the feedback screen or calls sync. A third method sets the analytics
 * session timing.
 */
package com.cynotro.pingo.setting;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class UmengFeedbackHelper
{
    public static void openFeedback(Context context)
    {
        new FeedbackAgent(context).startFeedbackActivity();
    }
    
    public static void checkFeedback(Context context)
    {
        new FeedbackAgent(context).sync();
    }
    
    // 60 seconds
    public static void setRequestTimeout()
    {
        // Sets MobclickAgent's session-continue interval, given in milliseconds; this is the only
        // setting the method changes.
        MobclickAgent.setSessionContinueMillis(60000L);
    }
}
