/*
 * Stores one Gender choice for each current user and each FilterPage, saved as the Gender
 * constant's name through the inherited string helpers. While no user is logged in, writes are
 * dropped and reads return Gender.All.
 */
package com.cynotro.pingo.cache.flags;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.commonview.sexfilter.Gender;

public class SexFilterCache extends BasePreference {
    
    /**
     * The file name is the class's simple name, so renaming the class moves reads to a different
     * file.
     */
    private static final String preferenceName = SexFilterCache.class.getSimpleName();
    
    /**
     * 用户在不同的页面的对性别的偏好
     */
    public enum FilterPage {
        RED_USER, // 推红人页的性别偏好
        TOPIC_NEW, // 抛瓶子页（新）的性别偏好
        TOPIC_HOT, // 抛瓶子页（热）的性别偏好
        TOPIC_NEAR, // 抛瓶子页（附近）的性别偏好
        NEAR_THROUGH, // 附近漂流的性别偏好
    }
    
    public static void setSexFilter(FilterPage page, Gender gender) {
        if (AccountManager.getInstance().isLogin()) {
            // The key is the user id, an underscore and the enum constant's name, for example
            // 42_TOPIC_HOT; renaming a FilterPage constant orphans its stored value.
            String key = AccountManager.getInstance().getCurrentUser().userId + "_" + page.name();
            
            // The value is stored by name so that getSexFilter can restore it with Gender.valueOf.
            saveString(AppContext.getContext(), preferenceName, key, gender.name());
        }
    }
    
    public static Gender getSexFilter(FilterPage page) {
        String defValue = Gender.All.name();
        
        if (!AccountManager.getInstance().isLogin()) {
            return Gender.All;
        }
        
        String key = AccountManager.getInstance().getCurrentUser().userId + "_" + page.name();
        String result = getString(AppContext.getContext(), preferenceName, key, defValue);
        
        // valueOf throws IllegalArgumentException for text that names no Gender constant, for
        // example after a constant is renamed.
        return Gender.valueOf(result);
    }
    
}
