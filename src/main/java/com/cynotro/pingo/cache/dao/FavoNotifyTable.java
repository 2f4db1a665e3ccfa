/*
 * Caches favorite notifications (UserFeedback) per login user, keeping rows addressed by the
 * remote user who sent them: saves, lookups and deletes all select on login_user_id plus a remote
 * user id taken from notify.user.uid. The full notification is stored as FavoriteInfoJson output
 * in favo_notify_info, with favo_time copied out so getNotifies can return the newest first. Each
 * save, delete and query returns false or null without touching the database when
 * getCurrentUserId() is empty.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.json.FavoriteInfoJson;
import com.cynotro.pingo.model.UserFeedback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoNotifyTable extends BaseTableCache{
    private static final String TAG = FavoNotifyTable.class.getSimpleName();

    protected static final String TABLE_NAME = "FavoNotifyTable";

    private static final String COLUMN_ID = "id";
    public static final String COLUMN_LOGIN_USER_ID = "login_user_id";
    public static final String COLUMN_REMOTE_USER_ID = "remote_user_id";
    public static final String COLUMN_FAVO_NOTIFY_ID = "favo_notify_id";
    public static final String COLUMN_FAVO_TIME = "favo_time";
    public static final String COLUMN_FAVO_NOTIFY_INFO = "favo_notify_info";

    protected static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NAME + " ( " +
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_LOGIN_USER_ID + " text, " +
                    COLUMN_REMOTE_USER_ID + " text, " +
                    COLUMN_FAVO_NOTIFY_ID + " text, " +
                    COLUMN_FAVO_TIME + " text, " +
                    COLUMN_FAVO_NOTIFY_INFO + " text  " +
                    ") ";

    private static volatile FavoNotifyTable instance = null;
    private Context mContext;

    private FavoNotifyTable(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy singleton built on the application context.
     */
    public static FavoNotifyTable getInstance(){
        if (instance == null){
            synchronized (TAG) {
                if (instance == null){
                    instance = new FavoNotifyTable(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * For example oldVersion 1 runs the create step, while oldVersion 2 runs nothing for this
     * table.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            recreateTable(db);
        }
    }

    /**
     * Only runs the create-if-not-exists statement; nothing is dropped, so any rows already stored
     * remain.
     */
    private static void recreateTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * The selection key is the remote user, not favoId, so a later notification from the same user
     * targets the same row.
     */
    public boolean saveNotify(UserFeedback notify) {
        boolean result = false;
        // notify.user is required because its uid is both the lookup key and the
        // remote_user_id value.
        if (notify != null && notify.user != null) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = insertOrUpdate(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_REMOTE_USER_ID + " = ? ",
                        new String[] {loginUserId, notify.user.uid},
                        toValues(notify));
            }
        }

        return result;
    }

    /**
     * Removes the current login user's notification from remoteUserId only.
     */
    public boolean deleteNotify(String remoteUserId) {
        boolean result = false;
        if (!TextUtils.isEmpty(remoteUserId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = deleteRows(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_REMOTE_USER_ID + " = ? ",
                        new String[]{loginUserId, remoteUserId});
            }
        }
        return result;
    }

    /**
     * Returns null when either id is empty or no row matches.
     */
    public UserFeedback getNotify(String remoteUserId) {
        UserFeedback notify = null;
        if (!TextUtils.isEmpty(remoteUserId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                notify = (UserFeedback) queryOne(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_REMOTE_USER_ID + " = ? ",
                        new String[] {loginUserId, remoteUserId});
            }
        }
        return notify;
    }

    public boolean hasNotify(String remoteUserId) {
        boolean result = false;
        if (!TextUtils.isEmpty(remoteUserId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = exists(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_REMOTE_USER_ID + " = ? ",
                        new String[]{loginUserId, remoteUserId});
            }
        }
        return result;
    }

    /**
     * count 0 returns null without querying. A negative count or start drops the limit and returns
     * every row. getNotifies(20, 10) becomes " 20 , 10", which skips 20 rows and takes 10.
     */
    public List<UserFeedback> getNotifies(int start, int count) {
        List<UserFeedback> notifies = null;
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(loginUserId) && count != 0) {
            String orderBy = COLUMN_FAVO_TIME + " desc ";
            String limit = null;
            if (count >= 0 && start >= 0) {
                limit = start + " , "+ count;
            }

            notifies = queryList(TABLE_NAME,
                    COLUMN_LOGIN_USER_ID + " = ? ",
                    new String[]{loginUserId},
                    orderBy,
                    limit);
        }
        return notifies;
    }

    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((UserFeedback) data);
    }

    /**
     * Unlike saveNotify, this does not check notify.user, so a notify without a user fails on the
     * uid read.
     */
    protected ContentValues toValues(UserFeedback notify) {
        if (notify == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        String loginUserId = getCurrentUserId();
        values.put(COLUMN_LOGIN_USER_ID, loginUserId);

        values.put(COLUMN_REMOTE_USER_ID, notify.user.uid);
        values.put(COLUMN_FAVO_TIME, notify.timestamp);
        values.put(COLUMN_FAVO_NOTIFY_ID, notify.favoId);

        // When FavoriteInfoJson.toJson returns null this returns null instead of a row without
        // JSON, unlike the other tables' toValues.
        JSONObject jsonObject = FavoriteInfoJson.toJson(notify);
        if (jsonObject != null) {
            values.put(COLUMN_FAVO_NOTIFY_INFO, jsonObject.toString());
            return values;
        } else {
            return null;
        }
    }

    /**
     * Rows are rebuilt only from favo_notify_info; an empty cursor adds nothing and bad JSON
     * throws JSONException with earlier items kept.
     */
    @Override
    protected void readRows(ArrayList mDatas,Cursor cursor) throws JSONException{
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }

        int jsonColumn = cursor.getColumnIndex(COLUMN_FAVO_NOTIFY_INFO);
        do {
            String jsonString = cursor.getString(jsonColumn);
            JSONObject jsonObject = new JSONObject(jsonString);
            UserFeedback notify = FavoriteInfoJson.parseFavoriteInfo(jsonObject);
            if (notify != null) {
                mDatas.add(notify);
            }
        } while (cursor.moveToNext());
    }
}
