/*
 * Caches the login user's friend list, one row per (login_user_id, friend_id). The whole profile
 * is serialized by UserProfileJson2 into user_info, and a head character derived from the nickname
 * is stored for ordering. Instance methods resolve getCurrentUserId() and return false or null
 * without a query when it, or a given friend id, is empty. FriendSync reads the whole list with
 * getFriends(0, -1).
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.StringUtils;
import com.cynotro.pingo.json.UserProfileJson2;
import com.cynotro.pingo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendTable extends BaseTableCache {

    private static final String TAG = FriendTable.class.getSimpleName();

    public static final String TABLE_NAME = "FriendTable";

    private static final String COLUMN_ID = "id";
    public static final String COLUMN_LOGIN_USER_ID = "login_user_id";
    public static final String COLUMN_FRIEND_ID = "friend_id";
    public static final String COLUMN_USER_INFO = "user_info";
    public static final String COLUMN_HEAD_CHAR = "head_char";

    /**
     * No unique constraint, so one row per friend relies on saveFriend's selection.
     */
    protected static final String CREATE_TABLE_SQL =
        "create table if not exists " + TABLE_NAME + " ( " +
                COLUMN_ID + " integer primary key autoincrement, " +
                COLUMN_FRIEND_ID + " text, " +
                COLUMN_LOGIN_USER_ID + " text, " +
                COLUMN_USER_INFO + " text, " +
                COLUMN_HEAD_CHAR + " text  " +
                ") ";

    private static volatile FriendTable instance = null;

    private Context mContext;

    private FriendTable(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy singleton built on the application context.
     */
    public static FriendTable getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new FriendTable(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * No steps for any version; the table is only ever created by createTable.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The cast throws ClassCastException for anything other than UserInfo.
     */
    @Override
    protected ContentValues toContentValues(Object data) {
        return toValues((UserInfo) data);
    }

    /**
     * The friend is keyed by uid, the value stored as friend_id. getFriend, hasFriend and
     * deleteFriend must be given that same value.
     */
    public boolean saveFriend (UserInfo friendModel) {
        boolean result = false;
        if (friendModel != null) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = insertOrUpdate(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_FRIEND_ID + " = ? ",
                        new String[] {loginUserId, friendModel.uid},
                        toValues(friendModel));
            }
        }

        return result;
    }

    /**
     * Deletes only the current login user's entry for friendId.
     */
    public boolean deleteFriend(String friendId) {
        if (!TextUtils.isEmpty(friendId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                return deleteRows(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_FRIEND_ID + " = ? ",
                        new String[] {loginUserId, friendId});
            }
        }

        return false;
    }

    /**
     * Clears the friend list of the current login user alone.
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
     * Returns null when friendId or the login id is empty, as well as when no row matches.
     */
    public UserInfo getFriend(String friendId) {
        UserInfo friendModel = null;

        if (!TextUtils.isEmpty(friendId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                friendModel = (UserInfo) queryOne(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_FRIEND_ID + " = ? ",
                        new String[] {loginUserId, friendId});
            }
        }

        return friendModel;
    }

    /**
     * count 0 returns null without querying, and a negative count or start means no limit.
     * getFriends(0, -1) returns all friends, while getFriends(10, 20) becomes "10 , 20", skipping
     * 10 and taking 20.
     */
    public List<UserInfo> getFriends(int start, int count) {
        List<UserInfo> friends = null;
        String loginUserId = getCurrentUserId();
        if (!TextUtils.isEmpty(loginUserId) && count != 0) {
            // Ascending by head_char; friends with the same head character come back in no defined
            // order.
            String orderBy = COLUMN_HEAD_CHAR;
            String limit = null;
            if (count >= 0 && start >= 0) {
                limit = start +" , "+ count;
            }

            friends = queryList(TABLE_NAME,
                    COLUMN_LOGIN_USER_ID + " = ? ",
                    new String[]{loginUserId},
                    orderBy,
                    limit);
        }
        return friends;
    }

    /**
     * Checks presence with the same (login user, friend id) selection used by getFriend.
     */
    public boolean hasFriend(String friendId) {
        boolean result = false;
        if (!TextUtils.isEmpty(friendId)) {
            String loginUserId = getCurrentUserId();
            if (!TextUtils.isEmpty(loginUserId)) {
                result = exists(TABLE_NAME,
                        COLUMN_LOGIN_USER_ID + " = ? and "+ COLUMN_FRIEND_ID + " = ? ",
                        new String[]{loginUserId, friendId});
            }
        }

        return result;
    }

    @Override
    protected void readRows(ArrayList mDatas,Cursor cursor) throws JSONException{
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        // Friends are rebuilt only from the user_info JSON; an empty cursor adds nothing.
        int jsonColumn = cursor.getColumnIndex(COLUMN_USER_INFO);
        do {
            String jsonString = cursor.getString(jsonColumn);
            // Malformed JSON throws JSONException, stopping the loop with earlier friends already
            // in mDatas.
            JSONObject jsonObject = new JSONObject(jsonString);
            UserInfo user = UserProfileJson2.parseUserProfile(jsonObject);
            if (user != null) {
                mDatas.add(user);
            }
        } while (cursor.moveToNext());
    }



    protected ContentValues toValues(UserInfo friendModel){

        if (friendModel == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        // The login id is stamped when the row is built, tying the friend to whoever was logged in
        // then.
        String loginUserId = getCurrentUserId();
        values.put(COLUMN_LOGIN_USER_ID, loginUserId);

        // head_char comes from nickname, not uid, so the order in getFriends follows what
        // StringUtils.getHeadChar returns for nickname.
        values.put(COLUMN_HEAD_CHAR, StringUtils.getHeadChar(friendModel.nickname));
        values.put(COLUMN_FRIEND_ID, friendModel.uid);

        // If UserProfileJson2.toJson returns null the row is still returned, only without
        // user_info.
        JSONObject jsonObject = UserProfileJson2.toJson(friendModel);
        if (jsonObject != null) {
            values.put(COLUMN_USER_INFO, jsonObject.toString());
        }

        return values;
    }
}
