/*
 * Parses weekly topic summaries into TopicPage. Each holds an owner status, a topic list from
 * "topicInfoList" and a weekly praise count.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.pingo.model.TopicPage;

public class WeeklyTopicSummaryJson {

	public static TopicPage parseWeeklyTopicSummary(JSONObject jsonObject) {
		TopicPage weeklyTopicSummary = new TopicPage();
		try {
			// parseFavoriteStatus returns null rather than throwing, so a bad owner leaves owner
			// null while the rest still parses.
			weeklyTopicSummary.owner = FavoriteStatusJson.parseFavoriteStatus(jsonObject);
			weeklyTopicSummary.topics = TopicJson.parseTopics(jsonObject.getJSONArray("topicInfoList"));
			weeklyTopicSummary.total = jsonObject.optInt("praiseCntInWeek");
		} catch (Exception ex) {
			weeklyTopicSummary = null;
		}

		return weeklyTopicSummary;
	}

	public static List<TopicPage> parseWeeklyTopicSummaries(JSONArray jsonArray) {
		List<TopicPage> summaries = null;
		try {
			summaries = new ArrayList<TopicPage>();
			// A summary that fails to parse is skipped. A non-object element or a null array,
			// however, is caught below and makes the whole result null.
			for (int i = 0; i < jsonArray.length(); i++) {
				TopicPage summary = parseWeeklyTopicSummary((JSONObject)jsonArray.get(i));
				if (summary != null) {
					summaries.add(summary);
				}
			}
		} catch (Exception ex) {
			summaries = null;
		}

		return summaries;
	}
}
