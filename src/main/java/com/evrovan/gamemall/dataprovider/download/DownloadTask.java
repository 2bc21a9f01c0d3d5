/*
 * Runs one row of the downloads table on its own thread. It reads the row once, streams the HTTP
 * body into the row's file and writes progress and a final status back through the content
 * resolver, while the service's notification follows along. The row's control column is the only
 * signal from outside. It is checked before starting and then every half second, so a pause or
 * delete takes effect at the next check. Every run, however it ends, reports to
 * service.onTaskEnded.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evrovan.gamemall.common.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one row: GET of its uri with its user agent into its _data file, resuming with a Range
 * request when part of the file is there. Writes current_bytes, total_bytes and status (192
 * running, 193 paused when control turns 1, 200 success, the HTTP code for 4xx/5xx answers, 492
 * for a file error, 494 for another HTTP code, 495 when the transfer breaks off).
 */
class DownloadTask extends Thread {
    private static final String TAG = "DownloadTask";
    /**
     * Milliseconds between row updates, notification updates and control checks; between checks
     * the loop only writes to the file.
     */
    private static final long UPDATE_INTERVAL = 500;

    private final DownloadService service;
    private final long id;
    private final Uri rowUri;

    DownloadTask(DownloadService service, long id) {
        super("DownloadTask-" + id);
        this.service = service;
        this.id = id;
        this.rowUri = ContentUris.withAppendedId(DownloadProvider.contentUri, id);
    }

    @Override
    public void run() {
        // The finally makes onTaskEnded run after every return path, and also when download throws
        // an unchecked exception.
        try {
            download();
        } finally {
            service.onTaskEnded(id);
        }
    }

    private void download() {
        ContentResolver resolver = service.getContentResolver();
        String url;
        String path;
        String userAgent;
        String title;
        long total;
        Cursor cursor = resolver.query(rowUri, null, null, null, null);
        try {
            // Nothing is done when the row is gone or control is not 0 (e.g. 1 for paused); the
            // row is left as it was.
            if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex("control")) != 0) {
                return;
            }
            url = cursor.getString(cursor.getColumnIndex("uri"));
            path = cursor.getString(cursor.getColumnIndex("_data"));
            userAgent = cursor.getString(cursor.getColumnIndex("useragent"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            total = cursor.getLong(cursor.getColumnIndex("total_bytes"));
        } finally {
            cursor.close();
        }
        File file = new File(path);
        // The bytes already on disk pick the resume point: a 3000-byte file sends Range
        // bytes=3000-, while a missing or empty file asks for the whole body.
        long current = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("User-Agent", userAgent);
            if (current > 0) {
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            // Only a 416 whose file size equals the stored total counts as done; any other 416
            // reaches the error branch below and is stored as status 416.
            if (code == 416 && current > 0 && current == total) {
                // The file was already complete.
                finish(200, current, total);
                service.showCompleted(id, title, path);
                return;
            }
            // A 200 means the server ignored the Range and sends the whole body, so counting
            // restarts at 0 and the file is opened without append below.
            if (code == HttpURLConnection.HTTP_OK) {
                current = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                AppLog.error(TAG, "download " + id + " got HTTP " + code);
                // Codes from 400 are stored as they are (404 stays 404); others, such as a 3xx,
                // become 494.
                finish(code >= 400 ? code : 494, current, total);
                service.cancelNotification(id);
                return;
            }
            long length = parseLong(conn.getHeaderField("Content-Length"));
            // On a 206 Content-Length covers only the remainder, so 3000 bytes on disk plus a
            // length of 7000 give a total of 10000. A missing or unparsable length gives 0, which
            // turns off percentages and the short-transfer check.
            total = length > 0 ? current + length : 0;
            in = conn.getInputStream();
            try {
                // Appends only when resuming; on a fresh or restarted download the old file is
                // truncated.
                out = new FileOutputStream(file, current > 0);
            } catch (IOException e) {
                AppLog.error(TAG, "download " + id + " cannot write " + path + ": " + e);
                finish(492, current, total);
                service.cancelNotification(id);
                return;
            }

            ContentValues values = new ContentValues();
            values.put("status", 192);
            values.put("current_bytes", current);
            values.put("total_bytes", total);
            if (resolver.update(rowUri, values, null, null) == 0) {
                // The row was deleted meanwhile.
                out.close();
                out = null;
                file.delete();
                return;
            }
            service.showProgress(id, title, percent(current, total));

            byte[] buffer = new byte[8192];
            long lastUpdate = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastUpdate >= UPDATE_INTERVAL) {
                    lastUpdate = now;
                    // Returning here leaves closing the streams and connection to the finally
                    // block; keepRunning has already written the row or deleted the file.
                    if (!keepRunning(resolver, file, current)) {
                        return;
                    }
                    values = new ContentValues();
                    values.put("current_bytes", current);
                    resolver.update(rowUri, values, null, null);
                    service.showProgress(id, title, percent(current, total));
                }
            }
            out.close();
            out = null;
            // The stream ended before the announced size, so the row gets 495 with the bytes
            // received; the partial file stays, and its length is the resume point a later run
            // reads.
            if (total > 0 && current < total) {
                finish(495, current, total);
                service.cancelNotification(id);
                return;
            }
            // When the size was unknown the received byte count is stored as the total;
            // showCompleted runs only if the row still existed.
            if (finish(200, current, total > 0 ? total : current)) {
                service.showCompleted(id, title, path);
            }
        } catch (IOException e) {
            AppLog.error(TAG, "download " + id + " failed: " + e);
            // Connect or read timeouts (20 s each) and other I/O failures land here as 495, with
            // current holding the bytes counted up to the failure.
            finish(495, current, total);
            service.cancelNotification(id);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * False when the row was deleted (its file goes too) or paused (status 193 is written).
     */
    private boolean keepRunning(ContentResolver resolver, File file, long current) {
        Cursor cursor = resolver.query(rowUri, new String[]{"control"}, null, null, null);
        int control = -1;
        try {
            if (cursor.moveToFirst()) {
                control = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        // -1 stays when the query found no row, which is taken as a deletion.
        if (control == -1) {
            file.delete();
            service.cancelNotification(id);
            return false;
        }
        // A pause keeps the partial file, whose length is where the next run resumes.
        if (control == 1) {
            ContentValues values = new ContentValues();
            values.put("status", 193);
            values.put("current_bytes", current);
            resolver.update(rowUri, values, null, null);
            service.cancelNotification(id);
            return false;
        }
        return true;
    }

    private boolean finish(int status, long current, long total) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("current_bytes", current);
        values.put("total_bytes", total);
        // True only when the row still existed to be updated.
        return service.getContentResolver().update(rowUri, values, null, null) > 0;
    }

    private static int percent(long current, long total) {
        return total > 0 ? DownloadHelpers.getPercent(current, total) : 0;
    }

    private static long parseLong(String value) {
        try {
            // -1 for a missing or non-numeric header, which the caller treats like an unknown
            // length.
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
