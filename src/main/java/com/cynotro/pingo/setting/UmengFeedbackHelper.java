package com.cynotro.pingo.setting;

import android.content.Context;

import com.umeng.b.f_2;

/**
 * Static calls only; each feedback call builds a new instance bound to the given context, and
 * nothing is kept between calls.
 */
public class UmengFeedbackHelper
{
    public static void openFeedback(Context context)
    {
        new com.umeng.fb.k(context).f();
    }
    
    public static void checkFeedback(Context context)
    {
        new com.umeng.fb.k(context).c();
    }
    
    // 60 seconds
    public static void setRequestTimeout()
    {
        f_2.a(60000L);
    }
}
