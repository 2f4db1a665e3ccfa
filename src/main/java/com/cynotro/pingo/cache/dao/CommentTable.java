/*
 * Stores comments, modelled as ArticleInfo, per login user and keyed by comment id. The whole
 * comment is serialized by CommentJson into comment_info, and pub_time is copied out for ordering
 * and paging. Each save, delete and query resolves getCurrentUserId() and returns false or null
 * without querying when it, or a given comment id, is empty; otherwise it calls an inherited
 * helper with a login_user_id-scoped selection. upgradeTable creates the table when moving from
 * schema version 2 or lower to 3.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.json.CommentJson;
import com.cynotro.pingo.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentTable extends BaseTableCache {
    private static final String TAG = CommentTable.class.getSimpleName();

    protected static final String TABLE_NAME = "CommentTable";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LOGIN_USER_ID = "login_user_id";
    public static final String COLUMN_COMMENT_ID = "comment_id";
    public static final String COLUMN_TOPIC_ID = "topic_id";
    public static final String COLUMN_COMMENT_INFO = "comment_info";
    public static final String COLUMN_PUB_TIME = "pub_time";

    /**
     * No unique constraint exists, so one row per (login user, comment id) is kept only by
     * saveComment's selection.
     */
    protected static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME + " ( " +
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_COMMENT_ID + " text, " +
                    COLUMN_LOGIN_USER_ID + " text, " +
                    COLUMN_COMMENT_INFO + " text, " +
                    COLUMN_TOPIC_ID + " text, " +
                    COLUMN_PUB_TIME + " text  " +
                    ") ";

    private static volatile CommentTable instance = null;
    private Context mContext;

    private CommentTable(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy singleton built on the application context, the same scheme as the other
     * tables.
     */
    public static CommentTable getInstance(){
        if (instance == null){
            synchronized (TAG) {
                if (instance == null){
                    instance = new CommentTable(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * For example old 1 or 2 to new 3 runs the create, while 3 to 4 does nothing; the "if not
     * exists" clause leaves a table that is already there unchanged.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 2 && newVersion == 3) {
                db.execSQL(CREATE_TABLE_SQL);
        }
    }

    /**
     * Addressed by (login user, article.id); unlike ChatTable.saveTopic, no emptiness test is made
     * on the id itself.
     */
    public boolean saveComment(ArticleInfo articleInfo) {
        boolean result = false;
        if (articleInfo != null) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = insertOrUpdate(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_COMMENT_ID + " = ? ",
                        new String[] {loginUserId, articleInfo.id},
                        toValues(articleInfo));
            }
        }

        return result;
    }

    /**
     * Only the current login user's row for commentId is removed.
     */
    public boolean deleteComment(String commentId) {
        boolean result = false;
        if (!TextUtils.isEmpty(commentId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = deleteRows(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_COMMENT_ID + " = ? ",
                        new String[]{loginUserId, commentId});
            }
        }

        return result;
    }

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
     * Uses the same two-column selection as getComment, so it answers for the current login user
     * only.
     */
    public boolean hasComment(String commentId) {
        boolean result = false;
        if (!TextUtils.isEmpty(commentId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = exists(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_COMMENT_ID + " = ? ",
                        new String[]{loginUserId, commentId});
            }
        }
        return result;
    }

    /**
     * Returns null when commentId or the login id is empty, as well as when nothing matches.
     */
    public ArticleInfo getComment(String commentId) {
        ArticleInfo comment = null;

        if (!TextUtils.isEmpty(commentId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                comment = (ArticleInfo) queryOne(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_COMMENT_ID + " = ? ",
                        new String[] {loginUserId, commentId});
            }
        }

        return comment;
    }

    /**
     * Returns comments with pub_time strictly before timestamp, newest first.
     */
    public List<ArticleInfo> getComments(long timestamp, int count) {
        List<ArticleInfo> comments = null;
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(loginUserId)) {
            String orderBy = COLUMN_PUB_TIME + " desc ";
            // A positive count becomes "0 , count", for example 20 gives " 0 , 20"; zero or
            // negative gives no limit, returning every older comment.
            String limit = count > 0 ? " 0 , " + count : null;

            comments = queryList(TABLE_NAME, COLUMN_LOGIN_USER_ID + " = ? and " + COLUMN_PUB_TIME +
                                    " < ? ",
                    new String[]{loginUserId, String.valueOf(timestamp)},
                    orderBy,
                    limit);
        }
        return comments;
    }



    /**
     * The cast throws ClassCastException for anything that is not an ArticleInfo.
     */
    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((ArticleInfo) data);
    }

    protected ContentValues toValues(ArticleInfo article) {
        if (article == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        // The login id is captured when the row is built, which ties the stored comment to whoever
        // was logged in then.
        String loginUserId = getCurrentUserId();
        values.put(COLUMN_LOGIN_USER_ID, loginUserId);

        values.put(COLUMN_COMMENT_ID, article.id);
        // topic_id is filled from article.topicId, so any filter on topic_id must compare against
        // that field.
        values.put(COLUMN_TOPIC_ID, article.topicId);
        // pub_time is createdTime, so getComments' timestamp is compared against each comment's
        // createdTime.
        values.put(COLUMN_PUB_TIME, article.createdTime);

        JSONObject jsonObject = CommentJson.toJson(article);
        // A null result from CommentJson.toJson still yields a row, only without comment_info.
        if (jsonObject != null) {
            values.put(COLUMN_COMMENT_INFO, jsonObject.toString());
        }

        return values;
    }

    /**
     * Rows come back solely from the comment_info JSON; an empty cursor adds nothing.
     */
    @Override
    protected void readRows(ArrayList mDatas,Cursor cursor) throws JSONException{
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }

        int jsonColumn = cursor.getColumnIndex(COLUMN_COMMENT_INFO);
        do {
            String jsonString = cursor.getString(jsonColumn);
            // Bad JSON throws JSONException out of the loop, and comments parsed before it stay in
            // mDatas.
            JSONObject jsonObject = new JSONObject(jsonString);
            ArticleInfo article = CommentJson.parseComment(jsonObject);
            if (article != null) {
                mDatas.add(article);
            }
        } while (cursor.moveToNext());
    }
}
