/*
 * Reports whether the context's current resource configuration is landscape; any other orientation
 * value, including undefined, counts as not landscape.
 */
package com.baidu.recorder.util;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigurationUtil {
    
    public static boolean isLandscape(Context context)
    {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

}
