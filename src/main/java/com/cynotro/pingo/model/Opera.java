/*
 * Plain holder of a campaign; only isValid has logic, requiring both an id and a page address.
 */
package com.cynotro.pingo.model;

import android.text.TextUtils;

/**
 * 运营活动
 */
public class Opera {

    public String id;

    /** 活动页面地址 */
    public String url;

    public long startTime;

    public long duration;

    public int type;

    public String title;

    public String description;

    public String imageUrl;

    /** 提醒间隔，-1 表示未设置 */
    public long showInterval;

    /**
     * TextUtils.isEmpty treats null and "" alike, so either missing makes it invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(url);
    }
}
