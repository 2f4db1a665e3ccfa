/*
 * Base for one-time guides: shouldShow() stays true until markShown() has stored the given key
 * through GuidePrefs.
 */
package com.cynotro.pingo.guide;

import android.content.Context;

import com.cynotro.pingo.cache.flags.GuidePrefs;

public class GuideBase {

    public static boolean shouldShow(Context c, String guideKey){
        return !GuidePrefs.isGuideShown(guideKey);
    }

    protected static void markShown(Context c, String guideKey){
        GuidePrefs.markGuideShown(guideKey);
    }

}
