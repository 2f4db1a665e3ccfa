/*
 * Caches topics for each logged-in account in BottleTopicTable: one row per (login_user_id,
 * topic_id), with the author id, receive time, send status and the full TopicInfo as JSON. Lookups
 * by topic id, by a list of ids or by author all filter on the current account id first, and
 * return false or null when it is empty. saveTopic upserts through insertOrUpdate, so saving a
 * known topic rewrites its row. readRows rebuilds each TopicInfo from the JSON column, then
 * replaces its send status with the separate integer column, so that column holds the value
 * callers see. The instance is a lazily created singleton.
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

public class BottleTopicCache extends BaseTableCache<TopicInfo> {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile BottleTopicCache instance;
    private Context context ;
    private static final String TAG = BottleTopicCache.class.getSimpleName() ;
    protected static final String TABLE_NAME = "BottleTopicTable";

    /**
     * user_id holds the topic's author and is the filter of getTopicsByUser. topic_send_status
     * sits outside the JSON, so readRows can return the stored status instead of the serialized
     * one.
     */
    protected static final String CREATE_TABLE_SQL = "create table if not exists BottleTopicTable ( id integer primary key autoincrement, topic_id text, user_id text, login_user_id text, topic_info text, recvtime text, topic_send_status integer  ) ";

    private static final String ID = "id";
    public static final String LOGIN_USER_ID = "login_user_id";
    public static final String USER_ID = "user_id";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_INFO = "topic_info";
    public static final String RECV_TIME = "recvtime";
    public static final String TOPIC_SEND_STATUS = "topic_send_status";

    private BottleTopicCache(Context context){
        this.context = context ;
    }

    /**
     * Double-checked lazy creation, locked on the TAG string and built with the application
     * context from AppContext.
     */
    public static BottleTopicCache getInstance(){
        if(instance == null){
            synchronized (TAG){
                if(instance == null){
                    instance = new BottleTopicCache(AppContext.getContext()) ;
                }
            }
        }

        return instance ;
    }

    public static void createTable(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Empty, so database version changes leave this table as it is.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 判断是否存在
     * @param topicId
     * @return
     */
    public boolean hasTopic(String topicId){
        // False for an empty topic id, no logged-in account or a failed query; otherwise true when
        // this account has a row with that topic id.
        boolean exsits = false ;
        if(!TextUtils.isEmpty(topicId)){
            String currentUserId = super.getCurrentUserId() ;
            if(!TextUtils.isEmpty(currentUserId)){

                String querySelect = LOGIN_USER_ID + " = ? and " + TOPIC_ID + " = ? " ;
                String[] selectArgs = new String[] {
                    currentUserId , topicId
                } ;
                exsits = super.exists(TABLE_NAME,querySelect,selectArgs) ;
            }
        }

        return exsits ;
    }

    /**
     * 更新或者插入
     * @param topicInfo
     * @return 更新或者插入返回true，否则false
     */
    public boolean saveTopic(TopicInfo topicInfo){
        // Returns the insertOrUpdate result: true when an existing (account, topic id) row was
        // updated or a new one inserted; false for a null topic or no logged-in account.
        boolean success = false ;
        if(topicInfo != null ){
            String currentUserId = super.getCurrentUserId() ;
            if(!TextUtils.isEmpty(currentUserId)){
                String querySelect = LOGIN_USER_ID + " = ? and " + TOPIC_ID + " = ? " ;
                String[] selectArgs = new String[] {
                        currentUserId ,topicInfo.topicId
                } ;
                success = insertOrUpdate(TABLE_NAME,querySelect,selectArgs, buildValues(topicInfo));
            }
        }


        return success ;
    }

    /**
     * 删除
     * @param topicId
     * @return  删除成功返回true，否则false
     */
    public boolean deleteTopic(String topicId){
        // True only when a row was actually deleted; a topic id this account never saved gives
        // false.
        boolean success = false ;
        if(!TextUtils.isEmpty(topicId)){
            String currentUserId = super.getCurrentUserId() ;
            if(!TextUtils.isEmpty(currentUserId)){
                String querySelect = LOGIN_USER_ID + " = ? and " + TOPIC_ID + " = ? " ;
                String[] selectArgs = new String[] {
                        currentUserId ,topicId
                } ;
                success = super.deleteRows(TABLE_NAME,querySelect,selectArgs) ;
            }
        }

        return success ;
    }

    /**
     * 根据 topicId 取某一个TopicInfo
     * @param topicId
     * @return
     */
    public TopicInfo getTopic(String topicId){
        // Null for an empty id, no logged-in account, no match or a read failure.
        TopicInfo topicInfo = null ;
        if(!TextUtils.isEmpty(topicId)){
            String currentUserId = super.getCurrentUserId() ;
            if(!TextUtils.isEmpty(currentUserId)){
                String querySelect = LOGIN_USER_ID + " = ? and " + TOPIC_ID + " = ? " ;
                String[] selectArgs = new String[] {
                        currentUserId ,topicId
                } ;
                topicInfo = super.queryOne(TABLE_NAME,querySelect,selectArgs) ;
            }
        }

        return topicInfo ;
    }

    /**
     * 根据Id列表获取漂流瓶列表
     * @param topicIds
     * @return
     */
    public List<TopicInfo> getTopicsByIds(List<String> topicIds){
        List<TopicInfo> topics = null ;
        if(topicIds != null && !topicIds.isEmpty()){
            String currentUserId = super.getCurrentUserId() ;

            if(!TextUtils.isEmpty(currentUserId)){
                int size = topicIds.size();

                // One slot for the account id plus one per topic id. For ids [a, b, c] the args
                // become [account, a, b, c] and the clause becomes "login_user_id = ? and
                // (topic_id = ? or topic_id = ? or topic_id = ? )". The loop writes every id but
                // the last with a trailing "or"; the last is added after the loop, so the group
                // closes without one. A single id gives just "(topic_id = ? )".
                String[] selectArgs = new String[size + 1];
                selectArgs[0] = currentUserId ;
                StringBuffer querySelectBuffer = new StringBuffer();
                querySelectBuffer.append("(") ;
                for(int i=0;i < size-1; i ++){
                    querySelectBuffer.append(TOPIC_ID);
                    querySelectBuffer.append(" = ? or ") ;

                    selectArgs[i+1] = topicIds.get(i);
                }
                querySelectBuffer.append(TOPIC_ID).append(" = ? ") ;
                selectArgs[size] = topicIds.get(size-1) ;
                querySelectBuffer.append(")") ;
                String querySelect =LOGIN_USER_ID + " = ? and " + querySelectBuffer.toString() ;

                // No sort order is passed, so the rows need not follow the order of topicIds.
                topics= super.queryList(TABLE_NAME, querySelect, selectArgs,null,null);
            }
        }

        return topics ;
    }

    /**
     * 获取某一个用户的漂流瓶
     * @param userId
     * @param offset
     * @param limit
     * @return
     */
    public List<TopicInfo> getTopicsByUser(String userId,int offset,int limit){
        String currentUserId = super.getCurrentUserId();
        // A limit of 0 returns null at once. With offset 20 and limit 10 the clause is "20 , 10",
        // SQLite's offset-then-count form, which yields rows 21 to 30, newest first. A negative
        // offset or limit leaves out the LIMIT clause and returns every row for that author.
        if(!TextUtils.isEmpty(currentUserId) && limit != 0 && !TextUtils.isEmpty(userId)){
            String selectSql = LOGIN_USER_ID + " = ? and " + USER_ID + " =? " ;
            String[] selectArgs = new String[]{currentUserId,userId} ;
            String sortLine = RECV_TIME + " desc ";
            String limitLine = null ;
            if(limit >= 0 && offset >= 0){
                StringBuilder builder = new StringBuilder();
                builder.append(offset).append(" , ") .append(limit) ;
                limitLine = builder.toString() ;
            }

            return  super.queryList(TABLE_NAME,selectSql,selectArgs,sortLine,limitLine) ;
        }

        return null ;
    }

    @Override
    protected ContentValues toContentValues(TopicInfo topicInfo){return buildValues(topicInfo);}
    /**
     * Null input gives null values. The topic's userInfo must be non-null, since its userId fills
     * user_id.
     */
    protected ContentValues buildValues(TopicInfo topicInfo){
        ContentValues values = null ;
        if(topicInfo != null){
            values = new ContentValues();
            values.put(LOGIN_USER_ID, super.getCurrentUserId());
            values.put(RECV_TIME, topicInfo.recvTime);
            values.put(TOPIC_ID,topicInfo.topicId);
            values.put(USER_ID,topicInfo.userInfo.userId);
            values.put(TOPIC_SEND_STATUS, topicInfo.sendStatus);
            JSONObject topicObj = TopicJson.toJson(topicInfo);
            // When TopicJson yields null, the topic_info column is left out: an insert stores no
            // JSON, and an update keeps the old JSON.
            if (null != topicObj) {
                values.put(TOPIC_INFO, topicObj.toString());
            }
        }

        return values ;
    }

    @Override
    protected void readRows(ArrayList list, Cursor cursor) throws JSONException {
        int rowId = 0;
        int statusId = 0;
        String jsonString = null;

        if(null != cursor && cursor.moveToFirst()){
            rowId = cursor.getColumnIndex(TOPIC_INFO);
            statusId = cursor.getColumnIndex(TOPIC_SEND_STATUS) ;
            do{
                jsonString = cursor.getString(rowId);
                TopicInfo topic = TopicJson.parseTopic(new JSONObject(jsonString));
                // The stored status column replaces whatever sendStatus the JSON carried.
                topic.sendStatus = cursor.getInt(statusId);
                if(null != topic){
                    list.add(topic);
                }
            }while(cursor.moveToNext());
        }
    }
}
