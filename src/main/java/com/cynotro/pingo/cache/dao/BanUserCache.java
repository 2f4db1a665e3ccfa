/*
 * Keeps, for each logged-in account, a local SQLite list of banned users in BanUserTable: one row
 * per (login_user_id, user_id) pair, holding the UserVisit as JSON plus its ban time. Every public
 * method first reads the current account id from the base class and filters on it, so accounts on
 * the same device never see each other's rows. An empty account id makes a method return early, or
 * return null or false. Writes go through the base class's insertOrUpdate and deleteRows; reads go
 * through queryList and queryOne, which call back readRows to rebuild UserVisit objects from the
 * stored JSON.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.json.BannedUserJson;
import com.cynotro.pingo.model.UserVisit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanUserCache extends BaseTableCache<UserVisit>{

    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed object.
     */
    private static volatile BanUserCache instance;
    private Context context ;
    private static final String TAG = BanUserCache.class.getSimpleName() ;
    public static final String TABLE_NAME = "BanUserTable";

    /**
     * The table has no unique constraint on (login_user_id, user_id); there is one row per pair
     * only because save checks for an existing row before inserting. ban_time is text, so sorting
     * on it follows string order.
     */
    protected static final String CREATE_TABLE_SQL = "create table if not exists BanUserTable ( id integer primary key autoincrement, login_user_id text, user_id text, ban_user_info text, ban_time text  ) ";
    public static final String LOGIN_USER_ID = "login_user_id";
    public static final String USER_ID = "user_id";
    public static final String BAN_USER_INFO = "ban_user_info";
    public static final String BAN_TIME = "ban_time";

    private BanUserCache(Context context){
        this.context = context ;
    }

    /**
     * Double-checked lazy creation, locked on the TAG string; the object is built with the
     * application context from AppContext.
     */
    public static BanUserCache getInstance(){
        if(instance == null){
            synchronized (TAG){
                if(instance == null){
                    instance = new BanUserCache(AppContext.getContext()) ;
                }
            }
        }

        return instance ;
    }

    public static void createTable(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Empty, so a database version change leaves this table and its rows as they are.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 保存一组举报用户
     * @param users
     */
    public void saveAll(List<UserVisit> users){
        // Each entry goes through save and opens and closes its own connection; one failing entry
        // does not stop the rest, and a null or empty list does nothing.
        if(users != null && !users.isEmpty()){
            int size = users.size() ;
            for(int i=0;i<size;i++){
                save(users.get(i));
            }
        }
    }

    /**
     * 保存一个举报用户
     * @param user
     */
    public void save(UserVisit user){
        String currentUserId= super.getCurrentUserId();
        // Without a logged-in account id the row has no owner, so nothing is written. The object's
        // user field must be non-null, since its userId is read below.
        if(user == null ||
                TextUtils.isEmpty(currentUserId)){
            return ;
        }
        String selectSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ? " ;
        // The second argument becomes the banned user's id, so the match is on the pair. If
        // account "A" saves user "B" twice, the second call updates the A/B row instead of adding
        // another.
        String[] whereArgs = new String[] {currentUserId, "" } ;
        whereArgs[1] = user.user.userId;

        // The boolean result of insertOrUpdate is dropped here.
        super.insertOrUpdate(TABLE_NAME,selectSql,whereArgs, buildValues(user)) ;
    }

    /**
     * 获取已举报用户
     * @return
     */
    public List<UserVisit> getBannedUsers(){
        // Returns null when no account is logged in or when the query or JSON parsing fails.
        // Returns an empty list when the account has no rows; otherwise rows come newest first by
        // ban_time.
        String currentUserId = super.getCurrentUserId() ;
        if(TextUtils.isEmpty(currentUserId)){
            return null ;
        }else{
            String selectSql = LOGIN_USER_ID + " = ? " ;
            String[] selectArgs = new String[]{currentUserId} ;
            String orderSql = BAN_TIME + " desc " ;
            return super.queryList(TABLE_NAME,selectSql,selectArgs,orderSql,null) ;
        }
    }

    /**
     * Returns the first matching row rebuilt from JSON, or null when either id is empty, no row
     * matches or reading fails.
     */
    public UserVisit getBannedUser(String userId){
        String currentUserId = super.getCurrentUserId() ;
        if(TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(userId)){
            return null ;
        }
        String selectSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ?" ;
        String[] selectArgs = new String[] {currentUserId,userId} ;

        return super.queryOne(TABLE_NAME,selectSql,selectArgs) ;
    }

    /**
     * 删除一组举经数据
     * @param deleteSql
     * @param whereArgs
     */
    public void deleteAll(String deleteSql,List<String[]> whereArgs){
        // Runs the same WHERE clause once per argument array, each as its own delete on its own
        // connection.
        if(whereArgs != null && !whereArgs.isEmpty()){
            for(String[] args : whereArgs){
                super.deleteRows(TABLE_NAME,deleteSql,args) ;
            }
        }
    }

    public void removeUsers(List<UserVisit> users){
        if(users != null && !users.isEmpty()){
            String currentUserId = super.getCurrentUserId() ;
            String deleteSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ? " ;
            List<String[]> whereArgs = new ArrayList<String[]>() ;
            int size = users.size();
            for(int i=0;i<size;i++){
                // One (account, user id) pair per user: two users give two pairs and two separate
                // DELETE statements in deleteAll. Each element's user field must be non-null.
                String[] tempArgs = new String[]{currentUserId,users.get(i).user.userId} ;
                whereArgs.add(tempArgs) ;
            }

            deleteAll(deleteSql, whereArgs);
        }
    }

    /**
     * 移除某一个举经数据
     * @param busyUserId 举报的用户Id
     */
    public void remove(String busyUserId){
        // Deletes only the (current account, busyUserId) row; does nothing when either id is
        // empty.
        String currentUserId = super.getCurrentUserId() ;
        if(TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(busyUserId)){
            return  ;
        }else{
            String deleteSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ?" ;
            String[] whereArgs = new String[]{currentUserId,busyUserId} ;
            super.deleteRows(TABLE_NAME,deleteSql,whereArgs) ;
        }
    }

    /**
     * 某一个用户是否存在
     * @param userId
     * @return
     */
    public boolean isBanned(String userId){
        // True only when this account has a row for that user; false when either id is empty or
        // the query fails.
        String currentUserId = super.getCurrentUserId() ;
        if(TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(userId)){
            return false;
        }else{
            String selectSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ?" ;
            String[] whereArgs = new String[]{currentUserId,userId} ;
            return super.exists(TABLE_NAME,selectSql,whereArgs) ;
        }
    }

    /**
     * 清空所有举报Id
     */
    public void clear(){
        String currentUserId = super.getCurrentUserId() ;
        if(TextUtils.isEmpty(currentUserId)){
            return  ;
        }else{
            // Filters on the account alone, so every banned user of the current account is removed
            // while rows of other accounts stay.
            String deleteSql = LOGIN_USER_ID + " = ?" ;
            String[] whereArgs = new String[]{currentUserId} ;
            List<String[]> whereArgsList = new ArrayList<String[]>() ;
            whereArgsList.add(whereArgs) ;
            super.deleteRows(TABLE_NAME,deleteSql,whereArgs) ;
        }
    }

    @Override
    protected ContentValues toContentValues(UserVisit user){
        return buildValues(user) ;
    }
    /**
     * The owner column comes from whoever is logged in when the values are built, not from the
     * object. ban_user_info holds the whole object serialized by BannedUserJson, and it is the
     * only column readRows reads back.
     */
    protected ContentValues buildValues(UserVisit usermodel){
        String currentUserId = super.getCurrentUserId() ;

        ContentValues values = new ContentValues() ;

        values.put(USER_ID,usermodel.user.userId);
        values.put(LOGIN_USER_ID,currentUserId);
        values.put(BAN_USER_INFO, BannedUserJson.toJson(usermodel).toString());
        // The visit time becomes ban_time, the sort key of getBannedUsers.
        values.put(BAN_TIME, usermodel.time);

        return values ;
    }

    @Override
    protected void readRows(ArrayList userList, Cursor c) throws JSONException {
        // Each row's ban_user_info is parsed by BannedUserJson. If one row holds invalid JSON, the
        // JSONException ends the loop, and queryList or queryOne then return null for the whole
        // call.
        int rowId = 0;
        String str = null;
        if(c != null && c.moveToFirst()){
            rowId = c.getColumnIndex(BAN_USER_INFO);
            do{
                str = c.getString(rowId) ;
                JSONObject json = new JSONObject(str);
                UserVisit userInfo = BannedUserJson.parseBannedUser(json);

                userList.add(userInfo);
            }while(c.moveToNext());
        }
    }

}
