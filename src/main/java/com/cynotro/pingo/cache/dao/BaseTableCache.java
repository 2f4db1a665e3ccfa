/*
 * Shared SQLite plumbing for the table caches: subclasses turn objects into column values and
 * cursor rows back into objects, and the helpers here run the statements. Each helper locks on the
 * tag object from DatabaseHelper, gets a database, runs its query, update, insert or delete, and
 * catches any exception into a false or null result. All helpers except queryCursor close the
 * cursor and the database in a finally block, so those calls leave no connection open.
 * getCurrentUserId supplies the account id that subclasses use to split rows between accounts.
 */
package com.cynotro.pingo.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynotro.pingo.account.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class BaseTableCache<T> {

    /**
     * Called by queryOne and queryList with the query cursor still before its first row.
     * Implementations add one T per row to the list; a JSONException they throw makes those
     * callers return null.
     */
    protected abstract void readRows(ArrayList<T> list, Cursor c) throws JSONException;

    /**
     * Maps one object to the column values for a write.
     */
    protected abstract ContentValues toContentValues(T v);

    /**
     * Upsert: if any row matches the selection, every matching row gets the new values; otherwise
     * one row is inserted. Returns true when the update touched at least one row or the insert
     * returned a row id, since insert reports failure as -1.
     */
    protected boolean insertOrUpdate(String tableName, String querySelect, String[] selectArgs, ContentValues values) {
        Cursor c = null;
        Object obj = DatabaseHelper.getInstance().getTag();
        boolean flag = false;
        // The check and the write both happen under the shared lock, so two calls for the same key
        // that both take this lock cannot each see no row and both insert.
        synchronized (obj) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            try {
                c = db.query(tableName, null, querySelect, selectArgs, null, null, null);
                if (c != null && c.moveToFirst()) {
                    int rows = db.update(tableName, values, querySelect, selectArgs);
                    if (rows > 0) {
                        flag = true;
                    }
                } else {
                    long rowid = db.insert(tableName, null, values);
                    if (rowid >= 0) {
                        flag = true;
                    }
                }
            } catch (Exception e) {
                // Any error, including one from the query, becomes false; nothing is logged or
                // rethrown.
                flag = false;
            } finally {
                if ( null != c ) {
                    c.close();
                }
                if (db.isOpen()){
                    db.close();
                }

            }
        }
        return flag;
    }

    /**
     * True only when at least one row was deleted; a WHERE clause that matches nothing also
     * returns false.
     */
    protected boolean deleteRows(String tableName, String where, String[] args) {
        Object obj = DatabaseHelper.getInstance().getTag();
        boolean flag = false;
        synchronized (obj) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            try {
                int rows = db.delete(tableName, where, args);
                if (rows > 0) {
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
            } finally {
                if (db.isOpen()){
                    db.close();
                }
            }
        }
        return flag;
    }

    /**
     * Returns the open cursor, or null if the query throws; the caller must close the cursor.
     * Unlike the other helpers, this one does not close the database.
     */
    public Cursor queryCursor(String table, String[] columns, String selection,
                              String[] selectionArgs) {
        Object obj = DatabaseHelper.getInstance().getTag();
        Cursor cursor = null;
        synchronized (obj) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            } catch (Exception e) {
            }
        }
        return cursor;
    }

    /**
     * Reads every matching row through readRows and returns only the first; returns null when
     * nothing matches or any step fails.
     */
    protected T queryOne(String tableName, String querySelect, String[] selectArgs) {
        List<T> data = null;
        Cursor c = null;
        Object obj = DatabaseHelper.getInstance().getTag();

        synchronized (obj) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                c = db.query(tableName, null, querySelect, selectArgs, null, null, null);
                data = new ArrayList<T>();
                readRows((ArrayList<T>) data, c);
            } catch (Exception e) {
                // The finally block still runs after this return, so the cursor and database are
                // closed.
                return null;
            } finally {
                if (null != c) {
                    c.close();
                }
                if (db.isOpen()){
                    db.close();
                }
            }
        }

        T t = null;
        if (data != null && !data.isEmpty()) {
            t = data.get(0);
        }
        return t;
    }

    /**
     * orderBy and limit go straight into the SQL, e.g. "recvtime desc " and "20 , 10". Returns an
     * empty list when nothing matches and null on any error.
     */
    protected List<T> queryList(String tableName, String querySelect, String[] selectArgs,
                                String orderBy, String limit) {
        Cursor c = null;
        Object obj = DatabaseHelper.getInstance().getTag();
        synchronized (obj) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            List<T> data = null;
            try {
                c = db.query(tableName, null, querySelect, selectArgs, null, null, orderBy, limit);
                data = new ArrayList<T>();
                readRows((ArrayList<T>) data, c);
            } catch (Exception e) {
                return null;
            } finally {

                if (null != c) {
                    c.close();
                }
                if (db.isOpen()){
                    db.close();
                }
            }
            return data;
        }
    }

    protected boolean exists(String tableName, String querySelect, String[] selectArgs) {
        boolean exists = false;
        Cursor c = null;
        Object obj = DatabaseHelper.getInstance().getTag();
        synchronized (obj) {
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            try {
                c = db.query(tableName, null, querySelect, selectArgs, null, null, null);
                // True when the cursor has at least one row.
                exists = c != null && c.moveToFirst();
            } catch (Exception e) {
                return false;
            } finally {
                if (null != c) {
                    c.close();
                }
                if (db.isOpen()){
                    db.close();
                }
            }
            return exists;
        }
    }

    /**
     * Read on every call, so the caches follow a change of logged-in account without being reset.
     */
    public String getCurrentUserId() {
        return AccountManager.getInstance().getCurrentUser().userId;
    }
}
