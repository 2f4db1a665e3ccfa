/*
 * Reads a topic and its nested user, actions and subject summaries from a JSONObject, and writes
 * the same keys back out so that a topic can be stored and read again. Both public parse entry
 * points delegate to parseTopicInternal, and they differ only in whether userInfo is required. Any
 * exception during parsing yields null instead of a partial topic. toJson mirrors the parse keys,
 * and typeName gives a display label for the four content types.
 */
package com.cynotro.pingo.json;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.model.ActionInfo;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicJson {

	public static TopicInfo parseTopic(JSONObject entry) {
		return parseTopicInternal(entry, true);
	}

	public static TopicInfo parseTopicWithoutUser(JSONObject entry) {
		return parseTopicInternal(entry, false);
	}

	/**
	 * 解析一个话题的内容
	 *
	 * @param entry json{@link org.json.JSONObject}
	 * @return 话题 {@link TopicInfo}，解析失败时为null
	 */
	private static TopicInfo parseTopicInternal(JSONObject entry, boolean parseUserInfo) {

		// Everything is inside one catch-all, so a missing topicID or type, or a bad nested
		// object, turns the whole result into null.
		try {
			TopicInfo info = new TopicInfo();

			info.topicId = entry.getString("topicID");
			info.type = entry.getInt("type");
			// 内容可为空
			info.content = entry.optString("content");

			// 资源路径
			info.resUrl = entry.optString("resUrl");

			// 地理位置
			info.location = entry.optString("location");

			// 发送时间
			info.pubTime = entry.optLong("pubTime");

			// 接收时间
			info.recvTime = entry.optLong("recvTime");

			info.replyTopicId = entry.optString("replyTopicID");
			info.replyUserId = entry.optString("replyUserID");
			info.stickerId = entry.optString("stickerID");

			// When user parsing is on, getJSONObject throws on a missing userInfo, so that topic
			// parses to null; parseTopicWithoutUser leaves userInfo unset instead.
			if(parseUserInfo) {
				// 发送者用户信息
				JSONObject json = entry.getJSONObject("userInfo");
				if(json != null) {
					info.userInfo = UserProfileJson2.parseUserProfile(json);
				}
			}
			info.heat = entry.optInt("heat");

			// 行为
			JSONArray actionsJson = entry.optJSONArray("actionUserInfoList");
			// actions stays null for an absent or empty list, never an empty list; toJson matches
			// this by writing no key in either case.
			if (actionsJson != null && actionsJson.length() > 0) {
				final int size = actionsJson.length();
				info.actions = new ArrayList<ActionInfo>();

				for(int i = 0; i < size; i++) {
					JSONObject actionJson = actionsJson.getJSONObject(i);
					ActionInfo action = ActionInfoJson.fromJson(actionJson);
					if (action != null) {
						info.actions.add(action);
					}
				}
			}

			info.isDiscard = entry.optInt("isDiscard");
			info.praiseCount = entry.optInt("praiseCnt");
			info.duration = entry.optLong("duration");
			info.subjectId = entry.optString("subjectID");
			info.subjectTitle = entry.optString("subjectTitle");
			info.imgWidth = entry.optInt("imgWidth");
			info.imgHeight = entry.optInt("imgHeight");
			info.paperId = entry.optString("paperID");
			info.commentCount = entry.optInt("commentCnt", 0);
			info.simpleSubjects = SubjectParser.parseSubjectList(entry.optJSONArray("simpleSubjectInfoList"));
			info.beauty = entry.optInt("beauty");

			// 未读标志
			info.unreadFlag = entry.optInt("unRead", 1);

			info.topicType = entry.optInt("topicType");
			info.sendStatus = entry.optInt("sendStatus");

			// The local send path is stored under resSendPath, so a topic saved by toJson keeps it
			// when it is parsed again.
			info.localFilePath = entry.optString("resSendPath");

			info.hasRead = entry.optInt("hasRead");
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将{@link TopicInfo}代表的json化成{@link org.json.JSONObject}
	 *
	 * @param topic 被json化的{@link TopicInfo}对象
	 * @return 对应于这个{@link TopicInfo}的json化对象{@link org.json.JSONObject}
	 */
	public static JSONObject toJson(TopicInfo topic) {
		if (topic == null) {
			return null;
		}

		try {
			JSONObject json = new JSONObject();

			json.put("topicID", topic.topicId);
			json.put("type", topic.type);
			json.put("content", topic.content);
			json.put("resUrl", topic.resUrl);
			json.put("location", topic.location);
			json.put("pubTime", topic.pubTime);
			json.put("recvTime", topic.recvTime);
			// The user goes under userInfo, the key that parseTopic requires.
			json.put("userInfo", UserProfileJson2.toJson(topic.userInfo));
			json.put("replyTopicID", topic.replyTopicId);
			json.put("replyUserID", topic.replyUserId);
			json.put("stickerID", topic.stickerId);

			json.put("heat", topic.heat);
			if (topic.actions != null && !topic.actions.isEmpty()) {
				JSONArray array = new JSONArray();
				for (ActionInfo action : topic.actions) {
					array.put(ActionInfoJson.toJson(action));
				}
				json.put("actionUserInfoList", array);
			}

			json.put("isDiscard", topic.isDiscard);
			json.put("praiseCnt", topic.praiseCount);
			json.put("duration", topic.duration);
			json.put("subjectID", topic.subjectId);
			json.put("subjectTitle", topic.subjectTitle);
			json.put("imgWidth", topic.imgWidth);
			json.put("imgHeight", topic.imgHeight);
			json.put("paperID", topic.paperId);
			json.put("commentCnt", topic.commentCount);
			json.put("simpleSubjectInfoList", SubjectParser.toSubjectJsonArray(topic.simpleSubjects));
			json.put("beauty", topic.beauty);
			json.put("unRead", topic.unreadFlag);
			json.put("topicType", topic.topicType);
			json.put("sendStatus", topic.sendStatus);

			json.put("resSendPath", topic.localFilePath);

			json.put("hasRead", topic.hasRead);

			return json;
		} catch (JSONException e) {
			Logger.log("Exception", "TopicInfoUtil getJsonFromTopicInfo Exception ");
		}

		return null;
	}

	/**
	 * Maps the four content type constants to display labels; any other value, TYPE_LOCAL_TIP
	 * included, keeps the unknown label.
	 */
	public static String typeName(TopicInfo topic) {
		String str = "未知";
		switch (topic.type) {
			case TopicInfo.TYPE_TEXT:
				str = "纯文本";
				break;

			case TopicInfo.TYPE_IMAGE:
				str = "图文";
				break;

			case TopicInfo.TYPE_AUDIO:
				str = "音频";
				break;

			case TopicInfo.TYPE_VIDEO:
				str = "视频";
				break;

			default:
				break;
		}
		return str;
	}

	public static List<TopicInfo> parseTopics(JSONArray json) throws JSONException {
		List<TopicInfo> topics = new ArrayList<TopicInfo>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject entry = (JSONObject)json.get(i);
			// parseTopic returns null for a bad entry, and that null is added as is, so the list
			// keeps one slot per array element; a non-object element throws ClassCastException
			// instead.
			topics.add(parseTopic(entry));
		}

		return topics;
	}
}
