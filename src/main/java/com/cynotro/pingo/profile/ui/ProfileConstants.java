/*
 * Shared profile-screen values: a request code, two intent extra keys, and the list of places a
 * profile can be opened from.
 */
package com.cynotro.pingo.profile.ui;

import java.io.Serializable;

public class ProfileConstants 
{
	public static final int REQUEST_CODE = 1001;
	
	public static final String EXTRA_USER_INFO = "extra_user_info";
	
	public static final String EXTRA_BROWSER_TYPE = "extra_browser_type";
	
	/**
	 * Enums are already Serializable, so a constant can travel as an intent extra. Java serializes
	 * enum constants by name, so renaming one breaks reading a value written under the old name.
	 * The deprecated constants stay valid values.
	 */
	public enum EntrySource implements Serializable 
	{
	    FROM_BOTTLE,
	    FROM_CHAT,
	    FROM_PRAISE,
	    FROM_PERSONAL,
	    @Deprecated FROM_FRIEND,
	    @Deprecated FROM_STRANGER,
	    FROM_BLACKLIST,
	    FROM_SUBJECT_DETAIL_USER,   //专题详情页面
	    @Deprecated FROM_SUBJECT_DETAIL_PRAISE,
	    @Deprecated FROM_SUBJECT,
	    @Deprecated FROM_SUBJECT_TOPIC,
	    @Deprecated FROM_SUBJECT_COLLECTER,
	    FROM_NEAR,
	    FROM_PROFILE_FAVO, // 个人页，推荐模块
	    FROM_PROFILE_FANS, // 个人页，粉丝模块
	    FROM_MESSAGE_PRIASE, // 消息页，赞模块
	    FROM_MESSAGE_COMMENT, // 消息页，评论模块
	    FROM_MESSAGE_NEW_FANS, // 消息页，新粉丝模块
	    FROM_MESSAGE_NOTICE, //消息页，系统公告模块
	    FROM_HOMEPAGE_TAB_PROFILE, // 个人Tab
	    FROM_HOMEPAGE_FAVO, // 首页，推荐
	    FROM_HOMEPAGE_SELECTION,
	    FROM_SQUARE_NEW,  //随记、最新
	    FROM_SQUARE_HOT,  //随记、热门(热门上升，热门达人)
	    FROM_SQUARE_NEAR, //随记、最近
	    FROM_HOT_USER_WEEK,  // 热门这周最火用户
	    FROM_HOT_USER_TOP, // 随记，上升
	    FROM_FIND_USER,    // 随记，推荐好友
	    FROM_TOPIC_DETAIL_AUTHOR,//话题详情页，发布者
	    FROM_TOPIC_DETAIL_COMMENT,//话题详情页，评论者
	    FROM_TOPIC_DETAIL_PRAISE,//话题详情页，点赞者
	    FROM_USER_SEARCH_RESULT, //用户搜索结果页
	    FROM_USER_SEARCH_RECOMMEND, //用户搜索之前推荐页
	}
}
