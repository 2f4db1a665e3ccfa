/*
 * Caches chat messages (TopicInfo) in an SQLite table whose rows belong to the login user. Every
 * save, delete and query here puts getCurrentUserId() into a login_user_id condition, and does
 * nothing when that id is empty. A few fields are copied out of the topic into their own columns
 * for filtering and ordering, while the whole topic is kept as JSON in topic_info. toValues builds
 * a row from a topic, and readRows rebuilds topics by parsing only that JSON. DatabaseHelper calls
 * createTable and upgradeTable statically, and callers reach the instance methods through the
 * singleton from getInstance.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.json.TopicJson;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the two overrides, toContentValues and readRows, that convert between TopicInfo objects
 * and table rows for the inherited helpers.
 */
public class ChatTable extends BaseTableCache {

    private static final String TAG = ChatTable.class.getSimpleName();

    public static final String TABLE_NAME = "ChatTable";

    private static final String COLUMN_ID = "id";

    public static final String COLUMN_LOGIN_USER_ID = "login_user_id";
    public static final String COLUMN_TOPIC_ID = "topic_id";
    public static final String COLUMN_TOPIC_USER_ID = "topic_user_id";

    public static final String COLUMN_TOPIC_INFO = "topic_info";

    public static final String COLUMN_REVCTIME = "revctime";
    public static final String COLUMN_REPLY_TOPIC_ID = "reply_topic_id";
    public static final String COLUMN_REPLY_USER_ID = "reply_user_id";
    public static final String COLUMN_TOPIC_TYPE = "topic_type";
    public static final String COLUMN_TOPIC_SEND_STATUS = "topic_send_status";
    public static final String COLUMN_HAS_READ = "has_read";

    /**
     * id is only a surrogate key with no unique constraint on (login_user_id, topic_id), so one
     * row per topic per user depends entirely on the selection saveTopic passes.
     */
    protected static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME + " ( " +
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_LOGIN_USER_ID + " text, " +
                    COLUMN_TOPIC_ID + " text, " +
                    COLUMN_TOPIC_USER_ID + " text, " +
                    COLUMN_REPLY_USER_ID + " text, " +
                    COLUMN_TOPIC_INFO + " text, " +
                    COLUMN_REVCTIME + " text, " +
                    COLUMN_TOPIC_TYPE + " integer, " +
                    COLUMN_TOPIC_SEND_STATUS + " integer, " +
                    COLUMN_HAS_READ + " integer, " +
                    COLUMN_REPLY_TOPIC_ID + " text " +
                    ") ";

    /**
     * volatile is what makes the double-checked test in getInstance see a fully constructed object
     * from another thread.
     */
    private static volatile ChatTable instance = null;

    private Context mContext;

    private ChatTable(Context context) {
        mContext = context;
    }

    /**
     * The first null test avoids taking the lock once the instance exists. The second, inside the
     * lock, stops two threads that both saw null from each constructing one. The application
     * context from AppContext is used, not the caller's.
     */
    public static ChatTable getInstance(){
        if (instance == null){
            synchronized (TAG) {
                if (instance == null){
                    instance = new ChatTable(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Runs no steps for any version pair, so the table keeps its version-1 shape, and
     * createTable's "if not exists" leaves an existing table alone.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The cast throws ClassCastException if anything other than a TopicInfo is passed in.
     */
    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((TopicInfo) data);
    }

    /**
     * Returns false without touching the database for a null topic, an empty topicId or no login
     * user; otherwise the row is addressed by (login user, topicId).
     */
    public boolean saveTopic(TopicInfo topicInfo) {
        boolean result = false;
        if (topicInfo != null) {
            String loginUserId = getCurrentUserId();
            String topicId = topicInfo.topicId;

            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(loginUserId)) {
                result = insertOrUpdate(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_TOPIC_ID + " = ? ",
                        new String[] {loginUserId, topicId},
                        toValues(topicInfo));
            }
        }

        return result;
    }

    /**
     * Removes only the login user's copy of the topic; the same topicId saved under another login
     * user is untouched.
     */
    public boolean deleteTopic(String topicId) {
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(loginUserId)) {
            return deleteRows(TABLE_NAME,
                    COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_TOPIC_ID + " = ? ",
                    new String[] {loginUserId, topicId});
        }

        return false;
    }

    /**
     * Deletes the whole conversation with userId in both directions. With login "A" and userId
     * "B", a row goes if its login is A and it was either written by A replying to B, or by B
     * replying to A.
     */
    public boolean deleteTopicsByUser(String userId) {
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(loginUserId)) {
            StringBuilder selection = new StringBuilder();
            selection.append(COLUMN_LOGIN_USER_ID).append(" = ? ");
            selection.append(" and");
            selection.append(" ( ")
                    .append(" ( ").append(COLUMN_TOPIC_USER_ID)
                    .append(" = ? and ").append(COLUMN_REPLY_USER_ID)
                    .append(" = ? ").append(" ) ");
            selection.append(" or ");
            selection.append(" ( ").append(COLUMN_TOPIC_USER_ID)
                    .append(" = ? and ").append(COLUMN_REPLY_USER_ID)
                    .append(" = ? ").append(" ) ")
                    .append(" ) ");

            // Five arguments for five placeholders in order: login, then (author = login, reply =
            // user), then (author = user, reply = login).
            return deleteRows(TABLE_NAME, selection.toString(),
                    new String[]{loginUserId, loginUserId,userId, userId, loginUserId});
        }

        return false;
    }

    /**
     * Clears only rows stamped with the current login id, so other accounts' cached chats on the
     * device stay.
     */
    public boolean deleteAll() {
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(loginUserId)) {
            return deleteRows(TABLE_NAME,
                    COLUMN_LOGIN_USER_ID + " = ? ",
                    new String[] {loginUserId});
        }
        return false;
    }

    /**
     * Returns null both when no row matches and when topicId or the login id is empty.
     */
    public TopicInfo getTopic(String topicId) {
        TopicInfo topicInfo = null;
        String loginUserId = getCurrentUserId();

        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(loginUserId)) {
            topicInfo = (TopicInfo) queryOne(TABLE_NAME,
                    COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_TOPIC_ID + " = ? ",
                    new String[] {loginUserId, topicId});
        }

        return topicInfo;
    }

    /**
     * Returns one page of the conversation with userId that is strictly older than timestamp,
     * newest first, at most count rows. Passing the recvTime of the last topic returned as the
     * next timestamp walks further back.
     */
    public List<TopicInfo> loadTopics(String userId, long timestamp, int count) {
        List<TopicInfo> topics = null;
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(loginUserId)) {
            String orderBy = COLUMN_REVCTIME + " desc ";
            // SQLite reads "0 , count" as offset 0, at most count rows; paging here moves by
            // timestamp, not by offset.
            String limit = " 0 , " + count;

            StringBuilder selection = new StringBuilder();
            selection.append(COLUMN_LOGIN_USER_ID).append(" = ? ");
            selection.append("and ").append(COLUMN_REVCTIME).append(" < ? ");
            selection.append(" and");
            selection.append(" ( ")
                    .append(" ( ").append(COLUMN_TOPIC_USER_ID)
                    .append(" = ? and ").append(COLUMN_REPLY_USER_ID)
                    .append(" = ? ").append(" ) ");
            selection.append(" or ");
            selection.append(" ( ").append(COLUMN_TOPIC_USER_ID)
                    .append(" = ? and ").append(COLUMN_REPLY_USER_ID)
                    .append(" = ? ").append(" ) ")
                    .append(" ) ");

            // The six arguments follow the placeholders: login, timestamp, (author = login, reply
            // = userId), (author = userId, reply = login), the mirror of deleteTopicsByUser's
            // pair.
            topics = queryList(TABLE_NAME,
                    selection.toString(),
                    new String[] {loginUserId, String.valueOf(timestamp), loginUserId, userId,
                            userId, loginUserId},
                    orderBy,
                    limit);
        }
        // null, not an empty list, when userId or the login id is empty.
        return topics;
    }

    /**
     * Chat rows of the login user, newest first, from start, at most count of them.
     */
    public List<TopicInfo> getReplyTopics(int start, int count) {
        // Returns null without querying when nobody is logged in; start is the SQL offset, so
        // getReplyTopics(0, 3000) reads the 3000 newest rows.
        String loginUserId = getCurrentUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        return queryList(TABLE_NAME, COLUMN_LOGIN_USER_ID + " = ? ", new String[] {loginUserId},
                COLUMN_REVCTIME + " desc ", start + " , " + count);
    }

    @Override
    protected void readRows(ArrayList mDatas,Cursor cursor) throws JSONException{
        // An empty cursor leaves mDatas unchanged rather than clearing it.
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        // Only the JSON column is read back; the copied columns serve selections and ordering
        // alone.
        int jsonColumn = cursor.getColumnIndex(COLUMN_TOPIC_INFO);
        do {
            String jsonString = cursor.getString(jsonColumn);
            // Malformed stored text throws JSONException here, ending the loop with earlier topics
            // already added to mDatas.
            JSONObject jsonObject = new JSONObject(jsonString);
            TopicInfo topicInfo = TopicJson.parseTopic(jsonObject);
            // Topics that TopicJson.parseTopic returns as null are skipped rather than added.
            if (topicInfo != null) {
                mDatas.add(topicInfo);
            }
        } while (cursor.moveToNext());
    }

    protected ContentValues toValues(TopicInfo topicInfo){
        if (topicInfo != null) {
            ContentValues values = new ContentValues();
            // The login id is taken at write time, so a row saved while some user is logged in is
            // visible only to that user afterwards.
            String myID = getCurrentUserId();
            values.put(COLUMN_LOGIN_USER_ID, myID);
            // topic_user_id holds userInfo.uid, the same value FriendSync treats as the
            // author's id. The selections above compare user ids against it.
            values.put(COLUMN_TOPIC_USER_ID, topicInfo.userInfo.uid);
            values.put(COLUMN_TOPIC_ID, topicInfo.topicId);
            values.put(COLUMN_REVCTIME, topicInfo.recvTime);
            values.put(COLUMN_REPLY_TOPIC_ID, topicInfo.replyTopicId);
            values.put(COLUMN_REPLY_USER_ID, topicInfo.replyUserId);
            values.put(COLUMN_TOPIC_TYPE, topicInfo.topicType);
            values.put(COLUMN_TOPIC_SEND_STATUS, topicInfo.sendStatus);
            values.put(COLUMN_HAS_READ, topicInfo.hasRead);

            // If TopicJson.toJson returns null the row is still returned, just without a
            // topic_info value.
            JSONObject jsonObject = TopicJson.toJson(topicInfo);
            if (jsonObject != null) {
                values.put(COLUMN_TOPIC_INFO, jsonObject.toString());
            }

            return values;
        } else {
            return null;
        }
    }
}
