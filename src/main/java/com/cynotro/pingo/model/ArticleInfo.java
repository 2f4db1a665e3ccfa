/*
 * Holds one comment on a topic: ids, the replied-to user, text, author and creation time.
 */
package com.cynotro.pingo.model;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
	private static final long serialVersionUID = 5468054489095901529L;

	// 评论id
	public String id;

	// 评论所属话题的id
	public String topicId;

	// 被回复用户的昵称
	public String toUserNickname;

	//评论内容
	public String content;

	//被回复用户的id
	public String toUserId;

	//作者的信息
	public UserInfo author;

	//发表时间
	public long createdTime;
}
