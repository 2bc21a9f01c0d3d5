package com.evrovan.gamemall.dataprovider.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evrovan.gamemall.R;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the rows of the download table that are due: control 0 (run) and status pending, running,
 * or paused and resumed since. Each runs on its own DownloadTask thread; the service is told of
 * table changes through ServiceObserver. The notification of a row has the row's _id as its id.
 */
public class DownloadService extends Service {

    /**
     * Rows being downloaded, by _id. Shared by every instance so that a row never runs twice.
     */
    static final Set<Long> activeIds = Collections.synchronizedSet(new HashSet<Long>());

    private ServiceObserver observer;
    private NotificationManager notificationManager;
    private Handler handler;
    /**
     * Only the latest start id is passed to stopSelfResult, which then stops nothing if a newer
     * start arrived meanwhile.
     */
    int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        observer = new ServiceObserver(this);
        // Every provider change is announced on contentUri, so this observer sees all inserts,
        // updates and deletes.
        getContentResolver().registerContentObserver(DownloadProvider.contentUri, true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        onDownloadsChanged();
        // Not restarted after being killed; due rows stay in the table and are picked up at the
        // next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    /**
     * Starts a DownloadTask for each due row that is not running yet.
     */
    void onDownloadsChanged() {
        Cursor cursor = getContentResolver().query(DownloadProvider.contentUri, new String[]{"_id"},
                "control = ? and status >= ? and status <= ?", new String[]{"0", "190", "193"}, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // add fails for an id that already runs, so a row never gets a second task;
                // onTaskEnded removes the id.
                if (activeIds.add(id)) {
                    new DownloadTask(this, id).start();
                }
            }
        } finally {
            cursor.close();
        }
        // Nothing due and nothing running, so the service may stop right away.
        if (activeIds.isEmpty()) {
            stopSelfResult(lastStartId);
        }
    }

    /**
     * Called by a DownloadTask when it ends; stops the service once nothing runs.
     */
    void onTaskEnded(long id) {
        activeIds.remove(id);
        // The stop is posted and re-checked on the main thread, since a rescan may start new tasks
        // in between.
        handler.post(new IdleStopRunnable(this));
    }

    void showProgress(long id, String title, int percent) {
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build();
        // The row _id cast to int is the notification id, so showCompleted and cancelNotification
        // replace or remove this same notification.
        notificationManager.notify((int) id, notification);
    }

    /**
     * Replaces the progress notification; a tap opens the system installer on the APK.
     */
    void showCompleted(long id, String title, String path) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(getString(R.string.dl_download_completed))
                .setContentIntent(PendingIntent.getActivity(this, (int) id, install, 0))
                .setAutoCancel(true)
                .build();
        notificationManager.notify((int) id, notification);
    }

    void cancelNotification(long id) {
        notificationManager.cancel((int) id);
    }
}
