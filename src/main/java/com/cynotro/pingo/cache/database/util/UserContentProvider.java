/*
 * Serves read-only queries on three account tables of the app's database through content URIs
 * whose last path segment names the table. query checks that segment against the three table names
 * and passes the caller's projection, selection, arguments and sort order straight to
 * DatabaseHelper's readable database. insert, update, delete and getType do nothing and return
 * null or 0.
 */
package com.cynotro.pingo.cache.database.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.cache.dao.DatabaseHelper;
import com.cynotro.pingo.cache.dao.FriendTable;

/**
 * Read access to the account tables for the push process: USER_URI is the friend table, CHAT_URI
 * the chat table and TOPIC_URI the block table.
 */
public class UserContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.cynotro.pingo.provider.user";

    public static final Uri USER_URI = Uri.parse("content://" + AUTHORITY + "/" + FriendTable.TABLE_NAME);
    public static final Uri CHAT_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatTable.TABLE_NAME);
    public static final Uri TOPIC_URI = Uri.parse("content://" + AUTHORITY + "/" + BanUserCache.TABLE_NAME);

    @Override
    public boolean onCreate() {
        // No setup happens here; the database is fetched from DatabaseHelper on each query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getLastPathSegment();
        if (!FriendTable.TABLE_NAME.equals(table) && !ChatTable.TABLE_NAME.equals(table)
                && !BanUserCache.TABLE_NAME.equals(table)) {
            // An unknown table gives a null cursor rather than an exception, so callers must check
            // for null.
            return null;
        }
        return DatabaseHelper.getInstance().getReadableDatabase()
                .query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
