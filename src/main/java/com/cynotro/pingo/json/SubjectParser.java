/*
 * Converts SubjectBrief items to and from JSON under the keys subjectID, title and isOfficial,
 * singly and as lists. The list reader and writer delegate each element to parseSubject or
 * toSubjectJson.
 */
package com.cynotro.pingo.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynotro.pingo.model.SubjectBrief;

public class SubjectParser {

    public static SubjectBrief parseSubject(JSONObject subjectJson) {
        SubjectBrief subjectBrief = null;

        if (subjectJson != null) {
            subjectBrief = new SubjectBrief();
            try {
                // All three keys are required. Any failure returns null rather than a partial
                // brief.
                subjectBrief.subjectId = subjectJson.getString("subjectID");
                subjectBrief.title = subjectJson.getString("title");
                subjectBrief.isOfficial = subjectJson.getInt("isOfficial");
            } catch (JSONException e) {
                subjectBrief = null;
            }
        }

        return subjectBrief;
    }

    public static List<SubjectBrief> parseSubjectList(JSONArray array) {
        List<SubjectBrief> subjectList = null;

        if (array != null) {
            subjectList = new ArrayList<SubjectBrief>();
            int count = array.length();
            for (int index = 0; index < count; index++) {
                try {
                    JSONObject subjectJson = array.getJSONObject(index);
                    SubjectBrief brief = SubjectParser.parseSubject(subjectJson);
                    // A brief that fails to parse is still added, as null, so list positions line
                    // up with the array indexes.
                    subjectList.add(brief);
                } catch (JSONException e) {
                    // A non-object element discards everything parsed so far and returns null. A
                    // malformed object, by contrast, only yields a null entry.
                    subjectList = null;
                    break;
                }
            }
        }

        return subjectList;
    }

    public static JSONArray toSubjectJsonArray(List<SubjectBrief> subjectList) {
        JSONArray jsonArray = null;

        // A null or empty list gives null rather than an empty array.
        if (subjectList != null && !subjectList.isEmpty()) {
            jsonArray = new JSONArray();
            for (SubjectBrief sub : subjectList) {
                JSONObject subjectJson = toSubjectJson(sub);
                jsonArray.put(subjectJson);
            }
        }

        return jsonArray;
    }

    public static JSONObject toSubjectJson(SubjectBrief brief) {
        JSONObject jsonObject = null;

        if (brief != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("subjectID", brief.subjectId);
                jsonObject.put("title", brief.title);
                jsonObject.put("isOfficial", brief.isOfficial);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }

        return jsonObject;
    }
}
