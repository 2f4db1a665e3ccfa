/*
 * Holds one topic, received from the server or created locally, with its content, resource,
 * sender, counters and send state. The helpers derive local file paths from resUrl through
 * LocalFileManager: images use resUrl itself, and videos use a cover named resUrl plus .jpg. The
 * validity checks test those paths with FileUtils. Equality and hashing go by topicId alone.
 */
package com.cynotro.pingo.model;

import android.text.TextUtils;

import com.cynotro.common.file.LocalFileManager;
import com.cynotro.common.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicInfo implements Serializable {
	private static final long serialVersionUID = -5642575336120247211L;

	/**
	 * 排序类型定义
	 */
	public static final int ORDER_TIME = 0;        // 按时间排序
	public static final int ORDER_HEAT = 1;        // 按热度排序

	/**
	 * 额外的当前状态
	 */
	public int unreadFlag = 1;  // 未读标志
	/**
	 * Subtracted from heat in getUnreadCount.
	 */
	public int readOffset = 0;  // 未读数量偏移量

	/**
	 * 话题id
	 */
	public String topicId;

	/**
	 * 话题类型
	 */
	public static final int TYPE_TEXT = 0;        // 文本
	public static final int TYPE_IMAGE = 1;        // 图文
	public static final int TYPE_AUDIO = 2;        // 音频
	public static final int TYPE_VIDEO = 3;        // 视频
	public static final int TYPE_LOCAL_TIP = 100;  // 本地提示
	/**
	 * Holds one of the TYPE_ constants; only TYPE_IMAGE and TYPE_VIDEO have local file paths.
	 */
	public int type;

	/**
	 * 话题内容
	 */
	public String content;

	/**
	 * 标签
	 */
	public List<String> tagNames;

	/**
	 * 本地发送文件路径
	 */
	public String localFilePath;

	/**
	 * 资源url
	 */
	public static final String LOCAL_PREFIX = "local_"; // 本地路径前缀
	public static final String LOCAL_TIP_PREFIX = "local_tip_"; // 本地提示前缀
	public String resUrl;

	/**
	 * 资源标识
	 */
	public String resIdentifier;

	/**
	 * url资源的宽、高
	 */
	public int imgWidth;
	public int imgHeight;

	/**
	 * 时长
	 */
	public long duration;

	/**
	 * 位置信息
	 */
	public String location;

	/**
	 * 发送时间
	 */
	public long pubTime;

	/**
	 * 接收时间
	 */
	public long recvTime;

	/**
	 * 回复的话题id
	 */
	public String replyTopicId;

	/**
	 * 回复的用户id
	 */
	public String replyUserId;

	/**
	 * 发送话题的用户信息
	 */
	public UserInfo userInfo;

	/**
	 * 热度状态
	 */
	public static final int HEAT_STATE_OFF = 0;
	public static final int HEAT_STATE_ON = 1;

	/**
	 * 热度的分数
	 */
	public int heatScore;

	/**
	 * 热度
	 */
	public int heat;

	/**
	 * 最近行为的用户列表
	 */
	public ArrayList<ActionInfo> actions;

	/**
	 * 话题是否被服务器丢弃
	 */
	public int isDiscard;

	/**
	 * 贴纸id
	 */
	public String stickerId;

	/**
	 * 点赞次数
	 */
	public int praiseCount;

	/**
	 * 当前登陆用户是否点赞
	 */
	public boolean isLiked;

	/**
	 * 是否为本地数据
	 */
	public boolean isLocal;

	/** 图片文件已不存在 */
	public boolean isFileDeleted;

	/**
	 * 已读状态
	 */
	public static final int HAS_READ_YES = 1;
	public static final int HAS_READ_NO = 0;
	public int hasRead;

	/**
	 * paperID
	 */
	public String paperId;

	/**
	 * 简单专题信息列表
	 */
	public List<SubjectBrief> simpleSubjects;

	/**
	 * 帖子所属的专题id
	 */
	public String subjectId;

	/**
	 * 帖子已回复的次数
	 */
	public int commentCount;

	/**
	 * 帖子所属的专题的标题
	 */
	public String subjectTitle;

	public int beauty;

	/**
	 * 发送状态定义
	 * SEND_SUCCESS = 0;
	 * SEND_FAIL = 1;
	 * SEND_SENDING = 2;
	 * SEND_SAVED = 3;
	 */
	public static final int SEND_SUCCESS = 0;
	public static final int SEND_FAIL = 1;
	public static final int SEND_SENDING = 2;
	public static final int SEND_SAVED = 3;
	public int sendStatus;

	/** 1 when the topic is kept in the chat table before it is sent */
	public int cached;

	/**
	 * 话题类型（自己的或他人的）
	 */
	public static final int TOPIC_TYPE_OTHERS = 0;
	public static final int TOPIC_TYPE_MINE = 1;
	public int topicType;

	/**
	 * 确定本地文件是否有效
	 */
	public boolean isLocalFileValid() {
		// An empty resUrl means there is no file, so the result is false. For types other than
		// image and video, getLocalPath returns null, so the result is also false.
		if(!TextUtils.isEmpty(resUrl)) {
			String localFilePath = getLocalPath();
			if(localFilePath != null) {
				return FileUtils.isFileExists(localFilePath);
			}
		}
		return false;
	}

	/**
	 * 获取本地文件路径
	 */
	public String getLocalPath() {
		// Image topics map resUrl directly and video topics map the cover name; every other type
		// gets null.
		String localFile = null;
		if(type == TopicInfo.TYPE_IMAGE) {
			localFile = LocalFileManager.getLocalPath(resUrl);
		} else if(type == TopicInfo.TYPE_VIDEO) {
			localFile = getCoverLocalPath();
		}
		return localFile;
	}

	/**
	 * 获取视频封面的本地路径
	 */
	public String getCoverLocalPath() {
		String covername = getCoverName();
		// Non-video types have an empty cover name, so they get null here.
		return TextUtils.isEmpty(covername) ? null : LocalFileManager.getLocalPath(covername);
	}

	/**
	 * 确定封面文件是否存在
	 * @return boolean
	 */
	public boolean isCoverValid() {
		// Only a video topic whose cover file is missing returns false; every other type returns
		// true.
		if(type == TopicInfo.TYPE_VIDEO) {
			String cover = getCoverName();
			if(!TextUtils.isEmpty(cover)) {
				return FileUtils.isFileExists(LocalFileManager.getLocalPath(cover));
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * 获取不带全局前缀的封面文件名
	 * @return String
	 */
	public String getCoverName() {
		// For example, a video with resUrl abc gives abc.jpg, and a null resUrl gives null.jpg.
		// Other types give an empty string.
		return type == TopicInfo.TYPE_VIDEO ? (resUrl + ".jpg") : "";
	}

	/**
	 * 确定资源文件是否有效
	 * @return boolean
	 */
	public boolean isResValid() {
		// A topic with no resUrl counts as valid; otherwise the mapped local file must exist.
		return TextUtils.isEmpty(resUrl) ? true : FileUtils.isFileExists(LocalFileManager.getLocalPath(resUrl));
	}

	/**
	 * 确定是否有资源URL
	 * @return boolean
	 */
	public boolean hasResUrl() {
		return !TextUtils.isEmpty(resUrl);
	}

	/**
	 * 获取本地资源路径
	 * @return String
	 */
	public String getLocalResPath() {
		return TextUtils.isEmpty(resUrl) ? null : LocalFileManager.getLocalPath(resUrl);
	}

	/**
	 * 获取预览URL
	 * @return String
	 */
	public String getPreviewUrl() {
		// Images preview their resUrl and videos their cover name; every other type returns null.
		return (type == TYPE_IMAGE) ? resUrl : (
			(type == TYPE_VIDEO) ? getCoverName() : null);
	}

	/**
	 * 计算未读数
	 */
	public int getUnreadCount() {
		// For example, heat 12 and readOffset 5 give 7; the result goes negative when readOffset
		// exceeds heat.
		return heat - readOffset;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two TopicInfo objects compare by topicId only, so a null topicId here throws
		// NullPointerException; other objects fall back to identity.
		return obj != null && obj instanceof TopicInfo ?
				this.topicId.equals(((TopicInfo)obj).topicId) :
				super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Hashes topicId alone to match equals; a null topicId throws.
		return this.topicId.hashCode();
	}
}
