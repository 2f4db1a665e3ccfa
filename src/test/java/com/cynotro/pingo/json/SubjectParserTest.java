/*
 * Pins down SubjectParser's JSON handling: an object missing a key becomes a null entry while the
 * list keeps its size, a non-object element makes the whole result null, and toSubjectJsonArray
 * writes subjectID and isOfficial back under the same keys.
 */
package com.cynotro.pingo.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.cynotro.pingo.model.SubjectBrief;

public class SubjectParserTest {

    @Test
    public void subjectListRoundTripsThroughJson() throws Exception {
        JSONArray array = new JSONArray("[{\"subjectID\":\"s1\",\"title\":\"猫\",\"isOfficial\":1},{\"title\":\"no id\"}]");
        List<SubjectBrief> list = SubjectParser.parseSubjectList(array);
        assertEquals(2, list.size());
        assertEquals("猫", list.get(0).title);
        assertNull("a subject missing a key parses to null", list.get(1));

        // The null entry is dropped before the list is written back to JSON.
        list.remove(1);
        JSONObject back = SubjectParser.toSubjectJsonArray(list).getJSONObject(0);
        assertEquals("s1", back.getString("subjectID"));
        assertEquals(1, back.getInt("isOfficial"));
    }

    @Test
    public void nonObjectElementFailsTheWholeList() throws Exception {
        assertNull(SubjectParser.parseSubjectList(new JSONArray("[{\"subjectID\":\"s\",\"title\":\"t\",\"isOfficial\":0},3]")));
    }
}
