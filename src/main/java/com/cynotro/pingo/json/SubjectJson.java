/*
 * Turns server JSON into subject, subject summary and banner objects. The list parsers walk a
 * JSONArray in order and call the single-object parsers for each entry. parseSubjects also stamps
 * each subject with its array position and one shared parse time, which SubjectDetail uses when
 * sorting. Required keys are read with getString or getInt, so a missing or mistyped key throws
 * JSONException and aborts the whole list.
 */
package com.cynotro.pingo.json;

import com.cynotro.pingo.model.Banner;
import com.cynotro.pingo.model.SubjectBrief;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectJson {

	/**
	 * 从json解析专题列表
	 *
	 * @param json json{@link org.json.JSONArray}
	 * @return 专题列表
	 * @throws JSONException
	 */
	public static List<SubjectDetail> parseSubjects(JSONArray json) throws JSONException {
		List<SubjectDetail> subjects = new ArrayList<SubjectDetail>();

		// The time is taken once before the loop, so every subject from one response has the same
		// updateTime and ties are broken by index; for example, the third entry gets index 2.
		Date currentDate = new Date();
		// 区分当前专题的更新时间
		for (int i = 0; i < json.length(); i++) {
			// The cast throws ClassCastException if an element is not an object.
			JSONObject entry = (JSONObject)json.get(i);
			SubjectDetail subject = parseSubject(entry);
			subject.index = i;
			subject.updateTime = currentDate;
			subjects.add(subject);
		}

		return subjects;
	}

	/**
	 * 从json解析专题摘要列表
	 *
	 * @param json json{@link org.json.JSONArray}
	 * @return 专题摘要列表
	 * @throws JSONException
	 */
	public static List<SubjectBrief> parseSubjectBriefs(JSONArray json) throws JSONException {
		List<SubjectBrief> briefs = new ArrayList<SubjectBrief>();

		for (int i = 0; i < json.length(); i++) {
			JSONObject entry = (JSONObject)json.get(i);
			SubjectBrief brief = parseSubjectBrief(entry);
			briefs.add(brief);
		}

		return briefs;
	}

	/**
	 * 解析一个专题
	 *
	 * @param json json{@link org.json.JSONObject}
	 * @return 专题 {@link SubjectDetail}
	 * @throws JSONException
	 */
	public static SubjectDetail parseSubject(final JSONObject json) throws JSONException {

		SubjectDetail subject = new SubjectDetail();

		// A null json yields a subject with every field left at its default rather than null.
		if (json != null) {
			subject.id = json.getString("subjectID");
			subject.title = json.getString("title");
			subject.desc = json.getString("desc");
			subject.imageUrl = json.getString("imageUrl");
			subject.imageUrl2 = json.getString("imageUrl2");
			subject.posterUrl = json.getString("posterUrl");
			subject.topicCount = json.getInt("topicCnt");
			subject.userCount = json.getInt("userCnt");
			subject.isFavorite = json.getInt("isFavo");
			subject.incTopicCount = json.getInt("incTopicCnt");

			subject.isActivity = json.getInt("isActivity");
			// These keys are optional: optString gives an empty string when a key is absent, and
			// activityUrlType falls back to 0.
			subject.activityTitle = json.optString("activityTitle");
			subject.activityUrl = json.optString("activityUrl");
			subject.isOfficial = json.getInt("isOfficial");
			subject.readCount = json.getInt("readCnt");

			subject.activityUrlType = json.optInt("activityUrlType", 0);
		}

		return subject;
	}

	/**
	 * 解析一个专题摘要
	 *
	 * @param json json{@link org.json.JSONObject}
	 * @return 专题摘要 {@link SubjectBrief}
	 * @throws JSONException
	 */
	public static SubjectBrief parseSubjectBrief(final JSONObject json) throws JSONException {

		SubjectBrief brief = new SubjectBrief();
		if (json != null) {
			brief.subjectId = json.getString("subjectID");
			brief.title = json.getString("title");
			brief.isOfficial = json.getInt("isOfficial");
		}

		return brief;
	}

	/**
	 * 解析一个Banner
	 *
	 * @param json json{@link org.json.JSONObject}
	 * @return banner {@link Banner}
	 * @throws JSONException
	 */
	public static Banner parseBanner(final JSONObject json) throws JSONException {

		Banner banner = new Banner();

		if (json != null) {
			// All four keys are required, so a banner without jumpUrl fails to parse.
			banner.id = json.getString("subjectBannerID");
			banner.imageUrl = json.getString("imageUrl");
			banner.type = json.getInt("type");
			banner.jumpUrl = json.getString("jumpUrl");
		}

		return banner;
	}
}
