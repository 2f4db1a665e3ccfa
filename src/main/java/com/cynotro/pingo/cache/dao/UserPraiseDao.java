/*
 * Caches praise notices in an SQLite table, one row per login user and praise id, through
 * inherited BaseTableCache helpers for upsert, delete, existence checks and queries. Writes go
 * through buildValues, which stamps each row with the current login user id and stores the whole
 * notice as JSON. Reads come back through readRows, which rebuilds each SocialNotice from that
 * JSON column alone. Every public lookup or change is filtered by the current login user id and
 * returns false or null when that id is empty. createTable must have run on the database before
 * these calls can find the table.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.json.PraiseInfoJson;
import com.cynotro.pingo.model.SocialNotice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPraiseDao extends BaseTableCache {
    
    private static final String TAG = UserPraiseDao.class.getSimpleName();
    
    /**
     * Lazily created singleton built on the application context: the null check is repeated inside
     * the lock, so two threads racing on the first call still create one instance. volatile makes
     * the finished instance visible to other threads.
     */
    private static volatile UserPraiseDao instance = null;
    
    private Context context;
    
    private UserPraiseDao(Context context) {
        this.context = context;
    }

    public static UserPraiseDao getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new UserPraiseDao(AppContext.getContext());
                }
            }
        }
        
        return instance;
    }
    
    protected static final String tableName = "UserPraiseTable";
    
    private static final String idColumn = "id";
    
    public static final String praiseUserIdColumn = "praise_user_id";
    
    public static final String loginUserIdColumn = "login_user_id";
    
    public static final String praiseUserInfoColumn = "praise_user_info";
    
    public static final String praiseIdColumn = "praise_id";
    
    public static final String praiseTimeColumn = "praise_time";
    
    /**
     * Every column except the autoincrement id is text, so praise_time holds createdTime as text.
     * "if not exists" makes repeated createTable calls harmless.
     */
    protected static final String createTableSql = "create table if not exists " + tableName + " ( "
            + idColumn + " integer primary key autoincrement, "
            + praiseUserIdColumn + " text, "
            + loginUserIdColumn + " text, "
            + praiseUserInfoColumn + " text, "
            + praiseIdColumn + " text, "
            + praiseTimeColumn + " text "
            + " ) ";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    /**
     * Upserts the notice's row for the current login user, matched on login user id plus praiseId,
     * with values from buildValues. It returns false for a null notice or an empty user id, and
     * otherwise returns whatever insertOrUpdate reports.
     */
    public boolean isPraised(SocialNotice notice) {
        if (notice == null) {
            return false;
        }
        
        String loginUserId = getCurrentUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return false;
        }
        
        String whereClause = loginUserIdColumn + " = ? and " +  praiseIdColumn + " = ? ";
        String[] whereArgs = new String[]{loginUserId, notice.praiseId};
        return insertOrUpdate(tableName, whereClause, whereArgs, buildValues(notice));
    }
    
    /**
     * Deletes the current user's row for this praise id and returns deleteRows' result. An empty
     * praise id or an empty user id returns false and deletes nothing.
     */
    public boolean isPraisedById(String praiseId) {
        if (TextUtils.isEmpty(praiseId)) {
            return false;
        }
        
        String loginUserId = getCurrentUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return false;
        }
        
        String whereClause = loginUserIdColumn + " = ? and " +  praiseIdColumn + " = ? ";
        String[] whereArgs = new String[]{loginUserId, praiseId};        
        return deleteRows(tableName, whereClause, whereArgs);
    }
    
    /**
     * Deletes every row belonging to the current login user, whatever the praise id, and returns
     * deleteRows' result. It returns false without touching the table when no user id is
     * available.
     */
    public boolean hasAnyPraise() {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        
        String whereClause = loginUserIdColumn + " = ? ";
        String[] whereArgs = new String[]{userId};
        
        return deleteRows(tableName, whereClause, whereArgs);
    }

    /**
     * Only checks whether the current user has a row for this praise id, using exists; it removes
     * nothing. It returns false for an empty praise id or user id.
     */
    public boolean deletePraise(String praiseId) {
        if (TextUtils.isEmpty(praiseId)) {
            return false;
        }
        
        String loginUserId = getCurrentUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return false;
        }
        
        String whereClause = loginUserIdColumn + " = ? and " +  praiseIdColumn + " = ? ";
        String[] whereArgs = new String[]{loginUserId, praiseId};
        return exists(tableName, whereClause, whereArgs);
    }
    
    /**
     * Returns the single matching notice as rebuilt by readRows, or null for an empty praise id,
     * an empty user id or no match.
     */
    public SocialNotice queryPraise(String praiseId) {
        if (TextUtils.isEmpty(praiseId)) {
            return null;
        }
        
        String loginUserId = getCurrentUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        
        String whereClause = loginUserIdColumn + " = ? and " +  praiseIdColumn + " = ? ";
        String[] whereArgs = new String[]{loginUserId, praiseId};
        
        return (SocialNotice) queryOne(tableName, whereClause, whereArgs);
    }
    
    /**
     * Pages the current user's praises strictly older than time, newest first. It returns null,
     * not an empty list, when no user id is available.
     */
    public List<SocialNotice> queryPraiseList(long time, int limitCount) {
        String loginUserId = getCurrentUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return null;
        }
        
        String whereClause = loginUserIdColumn + " = ? and " +  praiseTimeColumn + " < ? ";
        String[] whereArgs = new String[]{loginUserId, String.valueOf(time)};
        String orderBy = praiseTimeColumn + " desc ";
        // The limit is "offset, count": limitCount 20 gives " 0 , 20", so the first 20 rows are
        // returned. Zero or a negative value passes null, so no limit applies.
        String limitStr = limitCount > 0 ? " 0 , " + limitCount : null;
        
        return queryList(tableName, whereClause, whereArgs, orderBy, limitStr);
    }

    @Override
    protected ContentValues toContentValues(Object obj) {
        return buildValues((SocialNotice) obj);
    }
    
    /**
     * The login user id is taken at write time, so rows always belong to whoever is logged in when
     * saving. The notice praiseId is stored as the praise id and the sender's uid as the praise
     * user id. If PraiseInfoJson yields no JSON, the info column is left unset.
     */
    protected ContentValues buildValues(SocialNotice notice) {
        if (notice == null) {
            return null;
        }
        
        ContentValues cv = new ContentValues();

        cv.put(loginUserIdColumn, getCurrentUserId());
        cv.put(praiseUserIdColumn, notice.sender.uid);
        cv.put(praiseIdColumn, notice.praiseId);
        // createdTime is the value queryPraiseList filters on with "<" and sorts on.
        cv.put(praiseTimeColumn, notice.createdTime);
        
        JSONObject json = PraiseInfoJson.toJson(notice);
        if (json != null) {
            cv.put(praiseUserInfoColumn, json.toString());
        }

        return cv;
    }

    @Override
    protected void readRows(ArrayList result, Cursor c)
            throws JSONException {
        // A null or empty cursor leaves result unchanged. Otherwise each row is parsed from its
        // info column, and rows whose JSON parses to a null notice are skipped.
        if (c == null || !c.moveToFirst()) {
            return;
        }
        
        // The column index is looked up once before the loop, because it is the same for every
        // row.
        final int infoIndex = c.getColumnIndex(praiseUserInfoColumn);
        do {
            String tmp = c.getString(infoIndex);
            // Only the stored JSON is used; the other columns are not read back. A malformed JSON
            // string throws JSONException out to the caller.
            SocialNotice notice = PraiseInfoJson.parsePraiseInfo(new JSONObject(tmp));
            if (notice != null) {
                result.add(notice);
            }
        } while(c.moveToNext());
    }
}
