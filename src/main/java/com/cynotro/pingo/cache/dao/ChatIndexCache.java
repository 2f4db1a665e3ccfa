/*
 * Keeps the chat session list of each logged-in account in ChatIndexTable, one row per
 * (login_user_id, user_id), where user_id is the other party. save upserts through insertOrUpdate.
 * The active time, friend flag, send status and unread count are copied into their own columns so
 * queries can filter on the friend flag and sort by active time. readRows rebuilds each
 * ChatSession only from the chat_index_info JSON, so the separate columns serve queries while
 * callers get back what the JSON holds. Every method filters on the current account id and returns
 * false or null when it is empty.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.json.FriendInfoJson;
import com.cynotro.pingo.model.ChatSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatIndexCache extends BaseTableCache<ChatSession>{

	/**
	 * Volatile for the double-checked locking in getInstance.
	 */
	private static volatile ChatIndexCache instance;
	private Context context ;
	private static final String TAG = ChatIndexCache.class.getSimpleName() ;
	protected static final String TABLE_NAME = "ChatIndexTable";

    /**
     * No unique constraint exists; there is one row per (account, user) only because save checks
     * before inserting. activetime is text, so ordering follows string value.
     */
    protected static final String CREATE_TABLE_SQL = "create table if not exists ChatIndexTable ( id integer primary key autoincrement, login_user_id text, user_id text, chat_index_info text, activetime text, is_friend integer, news_num integer, send_status integer  ) ";

    private static final String ID = "id";
    public static final String LOGIN_USER_ID = "login_user_id";
    public static final String USER_ID = "user_id";
    public static final String ACTIVE_TIME = "activetime";
    public static final String SEND_STATUS = "send_status";
    public static final String NEWS_NUM = "news_num";
    public static final String IS_FRIEND = "is_friend";
    public static final String CHAT_INDEX_INFO = "chat_index_info";

    private ChatIndexCache(Context context){
		this.context = context ;
	}

	/**
	 * Double-checked lazy creation, locked on the TAG string and built with the application
	 * context.
	 */
	public static ChatIndexCache getInstance(){
		if(instance == null){
			synchronized (TAG){
				if(instance == null){
					instance = new ChatIndexCache(AppContext.getContext()) ;
				}
			}
		}

		return instance ;
	}

    public static void createTable(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Empty, so version changes leave this table as it is.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

	/**
	 * 更新或者更插入新数据
	 * @param chatIndex
	 * @return
	 */
	public boolean save(ChatSession chatIndex){
		// False for a null session, an empty user id, no logged-in account or a failed write;
		// otherwise the existing row for this peer is updated or a new one is added.
		boolean success = false ;
		if(chatIndex != null ){
			String currentUserid = super.getCurrentUserId();
			String userId = chatIndex.userId ;
			if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(currentUserid)){
				String selectSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ? " ;
				String[] selectionArgs = new String[]{currentUserid,userId};
				success = insertOrUpdate(TABLE_NAME,selectSql,selectionArgs, buildValues(chatIndex));
			}
		}


        return success;
	}

    /**
     * 删除某一个对话
     * @param toUser
     * @return
     */
    public boolean remove(String toUser){
        // True only when a row was deleted; false when nothing matched or either id is empty.
        String currentUserid = super.getCurrentUserId();
        boolean success = false ;
        if(!TextUtils.isEmpty(toUser) && !TextUtils.isEmpty(currentUserid)){
            String whereSql = LOGIN_USER_ID + " = ? and " + USER_ID + " = ? " ;
            String[] whereArgs = new String[]{currentUserid,toUser};
            success = super.deleteRows(TABLE_NAME, whereSql, whereArgs) ;
        }

        return success ;
    }

	/**
	 * 清空所有对话
	 */
	public boolean clear(){
        // Removes every session of the current account and no others; returns false when the
        // account had none.
        String currentUserid = super.getCurrentUserId();
        boolean  success = false ;
        if(!TextUtils.isEmpty(currentUserid)){
            String whereSql = LOGIN_USER_ID + " = ?" ;
            String[] whereArgs = new String[]{currentUserid} ;
            success = super.deleteRows(TABLE_NAME,whereSql,whereArgs) ;

        }
        return success ;
	}

	public ChatSession getChatIndex(String userId){
        String currentUserId= super.getCurrentUserId();
        ChatSession chatIndex = null;
        if( !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(currentUserId)){
            String selectSql = LOGIN_USER_ID + "=? and " + USER_ID + " =? " ;
            String[] selectArgs = new String[]{currentUserId,userId} ;
            Object object = super.queryOne(TABLE_NAME,selectSql,selectArgs) ;
            // The instanceof test also turns a null result into a null return.
            if(object != null && object instanceof  ChatSession){
                chatIndex = (ChatSession)object ;
            }
        }

        return chatIndex ;
	}

	/**
	 * 获取我的好友消息
	 * @param offset
	 * @param limit
	 * @param isFriend
	 * @return
	 */
	public List<ChatSession> getFriendIndexes(int offset,int limit,boolean isFriend){
        String currentUserId= super.getCurrentUserId();
        if(!TextUtils.isEmpty(currentUserId)){
            String selectSql = LOGIN_USER_ID + "=? and " + IS_FRIEND + " = ? " ;
            // The flag is bound as "1" or "0". Because is_friend has integer affinity, SQLite
            // converts the text to a number before comparing, so passing true matches rows whose
            // is_friend holds 1.
            String[] selectArgs = new String[]{currentUserId, String.valueOf(isFriend ? 1 : 0)} ;

            String sortLine = ACTIVE_TIME + " desc " ;
            String limitLine = null ;
            // Offset 0 and limit 20 give "0 , 20", the 20 newest sessions. A limit of 0 or less,
            // or a negative offset, leaves out LIMIT and returns every matching row.
            if(offset >= 0 && limit > 0){
                StringBuilder builder = new StringBuilder();
                builder.append(offset).append(" , ") .append(limit) ;
                limitLine = builder.toString() ;
            }

            return super.queryList(TABLE_NAME,selectSql,selectArgs,sortLine,limitLine);
        }
        return null ;
	}

	/**
	 * 获取所有对话
	 * @param offset
	 * @param limit
	 * @return
	 */
	public List<ChatSession> getRecentIndexes(int offset,int limit){
        // Same paging as getFriendIndexes but without the friend filter, so all sessions of the
        // account come back, newest first.
        String currentUserId= super.getCurrentUserId();

        if(!TextUtils.isEmpty(currentUserId)){
            String selectSql = LOGIN_USER_ID + " = ? " ;
            String[] selectArgs = new String[]{currentUserId} ;
            String sortLine = ACTIVE_TIME + " desc " ;
            String limitLine = null ;

            if(offset >=0 && limit > 0){
                StringBuilder builder = new StringBuilder();
                builder.append(offset).append(" , ") .append(limit) ;
                limitLine = builder.toString() ;
            }

            return super.queryList(TABLE_NAME,selectSql,selectArgs,sortLine,limitLine) ;

        }

        return null ;
	}

	@Override
	protected ContentValues toContentValues(ChatSession chatIndex){
		return buildValues(chatIndex) ;
	}
	/**
	 * The owner comes from the current login when the values are built. When FriendInfoJson
	 * returns null, chat_index_info is left out, so an update keeps the earlier JSON.
	 */
	protected ContentValues buildValues(ChatSession chatIndex){
		ContentValues values = null ;
		if(chatIndex != null){
			values = new ContentValues();
			values.put(LOGIN_USER_ID, super.getCurrentUserId());
			values.put(USER_ID, chatIndex.userId);
            values.put(ACTIVE_TIME, chatIndex.time);
            values.put(IS_FRIEND, chatIndex.friendFlag);
            values.put(SEND_STATUS,chatIndex.status);
            values.put(NEWS_NUM, chatIndex.unreadCount);
            JSONObject chatIndexJson = FriendInfoJson.toJson(chatIndex) ;
            if(chatIndexJson != null){
                values.put(CHAT_INDEX_INFO, chatIndexJson.toString());
            }
		}

		return values;
	}


	@Override
	protected void readRows(ArrayList list, Cursor cursor) throws JSONException {
		int rowId = 0;
		String jsonString = null;

		if(cursor != null && cursor.moveToFirst()){
			rowId = cursor.getColumnIndex(CHAT_INDEX_INFO);
			do{
				ChatSession chatIndex = new ChatSession();
				jsonString = cursor.getString(rowId);
				JSONObject jsonObj = new JSONObject(jsonString);
				// The empty session created above is replaced by the parsed one. A row with
				// invalid JSON throws, and queryList or queryOne then return null for the whole
				// call.
				chatIndex = FriendInfoJson.parseFriendInfo(jsonObj);
				list.add(chatIndex);
			}while(cursor.moveToNext());
		}
	}

}
