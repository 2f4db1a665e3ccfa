/*
 * Serializable holder of one message's header and content; Java serialization fails unless
 * whichever content field is set holds a Serializable object, as Notice and FriendMessage are.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

/**
 * 推送或同步来的一条消息；按 msgType 只填其中一个内容字段
 */
public class MessageDetail implements Serializable {

    public String msgId;

    public int msgType;

    public String msgDesc;

    public String msgTitle;

    public int msgDisplay;

    public String msgIcon;

    public TopicInfo topic;

    public ArticleInfo comment;

    public SocialNotice praiseInfo;

    public FriendMessage friendMsg;

    public UserFeedback favoriteInfo;

    public Notice notice;
}
