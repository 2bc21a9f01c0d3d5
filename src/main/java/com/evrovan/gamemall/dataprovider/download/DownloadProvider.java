/*
 * Stores download rows in a single SQLite table and exposes them as a content provider. query,
 * update and delete accept either the table uri or one with a row id appended, which where turns
 * into an _id condition. Successful inserts, and updates touching control or status, start
 * DownloadService so it can pick up rows that became due. Changes are announced on contentUri so
 * observers and cursors refresh. Update and delete errors are logged, and a runnable is posted to
 * the main thread instead of throwing.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovan.gamemall.common.AppLog;

/**
 * Content provider of the download table (downloads.db): content://com.evrovan.gmall.download/download
 * for all rows and .../download/# for one row. Every change is announced on contentUri, and inserts
 * and control/status updates start DownloadService.
 */
public class DownloadProvider extends ContentProvider {

    public static final Uri contentUri = Uri.parse("content://com.evrovan.gmall.download/download");

    private static final String TABLE = "downloads";

    private SQLiteOpenHelper openHelper;
    private Handler handler;

    @Override
    public boolean onCreate() {
        // DatabaseHelper receives this provider so it can call createTable and dropTable.
        openHelper = new DatabaseHelper(this, getContext());
        // Bound to the main looper, so the error runnables posted from update and delete run on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        return true;
    }

    /**
     * Called by DatabaseHelper when the database is created or upgraded.
     */
    void createTable(SQLiteDatabase db) {
        // The defaults control 0 and status 190 fall inside the filter DownloadService uses
        // (control 0, status 190 to 193), so a row inserted without these columns is picked up
        // when the service starts.
        db.execSQL("CREATE TABLE " + TABLE + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uri TEXT,"
                + "no_integrity BOOLEAN,"
                + "_data TEXT,"
                + "mimetype TEXT,"
                + "visibility INTEGER,"
                + "control INTEGER DEFAULT 0,"
                + "status INTEGER DEFAULT 190,"
                + "notificationpackage TEXT,"
                + "useragent TEXT,"
                + "total_bytes INTEGER DEFAULT 0,"
                + "current_bytes INTEGER DEFAULT 0,"
                + "title TEXT,"
                + "description TEXT,"
                + "pkgname TEXT,"
                + "versioncode TEXT,"
                + "versionname TEXT,"
                + "appsize TEXT,"
                + "iconaddr TEXT,"
                + "wifistatus TEXT DEFAULT '0',"
                + "handpause TEXT DEFAULT '0',"
                + "gamedesc TEXT,"
                + "gamesize TEXT,"
                + "gameflag INTEGER DEFAULT 0,"
                + "gameupdatetime TEXT,"
                + "gameversion TEXT,"
                + "gamecategory TEXT,"
                + "gamecateid TEXT,"
                + "gamestars REAL,"
                + "gamegid TEXT,"
                + "gamedownloadtimes TEXT,"
                + "gamerecommend TEXT,"
                + "gamelink TEXT);");
    }

    void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The uri argument is not used here; insert returns -1 when the row could not be written.
        long rowId = openHelper.getWritableDatabase().insert(TABLE, null, values);
        if (rowId == -1) {
            AppLog.error("DownloadProvider", "couldn't insert into downloads database");
            return null;
        }
        startDownloadService();
        notifyChange();
        return ContentUris.withAppendedId(contentUri, rowId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = new CrossProcessCursorWrapper(this, openHelper.getReadableDatabase().query(TABLE, projection,
                where(uri, selection), selectionArgs, null, null, sortOrder));
        // Registers the cursor for change notifications on the uri it was queried with.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        try {
            count = openHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
        } catch (SQLException e) {
            AppLog.error("DownloadProvider", "update failed: " + e);
            handler.post(new UpdateErrorToast(this));
            return 0;
        }
        // Starts the service even when no row matched, since only the keys present in values are
        // checked.
        if (values.containsKey("control") || values.containsKey("status")) {
            startDownloadService();
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        try {
            count = openHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
        } catch (SQLException e) {
            AppLog.error("DownloadProvider", "delete failed: " + e);
            handler.post(new DeleteErrorToast(this));
            return 0;
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /**
     * Adds the row id of a .../download/# uri to the selection.
     */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() > 1) {
            String byId = "_id=" + uri.getPathSegments().get(1);
            return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
        }
        return selection;
    }

    private void notifyChange() {
        // Always notifies the table uri, whatever row changed; DownloadService observes it with
        // descendants included.
        getContext().getContentResolver().notifyChange(contentUri, null);
    }

    private void startDownloadService() {
        getContext().startService(new Intent(getContext(), DownloadService.class));
    }
}
