/*
 * Serializable plain holder of one notice: text, image, jump address, publish time, type.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/**
 * 系统公告
 */
public class Notice implements Serializable {

    public String noticeId;

    public String content;

    public String imageUrl;

    public String jumpUrl;

    public long pubTime;

    public int type;
}
