/*
 * Opens the app's SQLite database at schema version 3 and hands table creation and migration to
 * each cache class's static hooks. SQLiteOpenHelper calls onCreate for a database that does not
 * exist yet and onUpgrade when the stored version is lower than DATABASE_VERSION. Each of those
 * callbacks runs every table's hook in turn.
 */
package com.cynotro.pingo.cache.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
  private static final String TAG = DatabaseHelper.class.getSimpleName();

  private static final String DATABASE_NAME = "PingoDataBaseHelper";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions;
   * CommentTable's hook acts only when the new version is exactly 3.
   */
  private static final int DATABASE_VERSION = 3;

  public Context context;

  private static volatile DatabaseHelper instance = null;

  /**
   * Besides the first call, a new helper is also built if the public context field has been set to
   * null, with both tests repeated under the lock.
   */
  public static DatabaseHelper getInstance(){
    if (instance == null || (instance != null && instance.context == null)){
      synchronized(TAG) {
        if (instance == null || (instance != null && instance.context == null)){
          instance = new DatabaseHelper(AppContext.getContext());
        }
      }
    }
    return instance;
  }

  private DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // All eight tables are created inside the one onCreate callback for a brand-new database.
    BottleTopicCache.createTable(db);
    ChatIndexCache.createTable(db);
    ChatTable.createTable(db);
    FriendTable.createTable(db);
    UserPraiseDao.createTable(db);
    BanUserCache.createTable(db);
    FavoNotifyTable.createTable(db);
    CommentTable.createTable(db);
    Logger.log(TAG, "hashCode:" + db.hashCode());
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every table receives the same old and new version and decides for itself whether any step
    // applies.
    BottleTopicCache.onUpgrade(db, oldVersion, newVersion);
    ChatIndexCache.onUpgrade(db, oldVersion, newVersion);
    ChatTable.upgradeTable(db, oldVersion, newVersion);
    FriendTable.upgradeTable(db, oldVersion, newVersion);
    UserPraiseDao.onUpgrade(db, oldVersion, newVersion);
    BanUserCache.onUpgrade(db, oldVersion, newVersion);
    FavoNotifyTable.upgradeTable(db, oldVersion, newVersion);
    CommentTable.upgradeTable(db, oldVersion, newVersion);
  }

  /**
   * Returns the class's simple name.
   */
  public synchronized Object getTag() {
    return TAG;
  }
}
