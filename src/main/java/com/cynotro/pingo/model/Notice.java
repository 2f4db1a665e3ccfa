package com.cynotro.pingo.model;

/**
 * 系统公告
 */
public class Notice {

    public String noticeId;

    public String content;

    public String imageUrl;

    public String jumpUrl;

    public long pubTime;

    public int type;
}
