/*
 * Runs a named HandlerThread that owns an AppStateHandler and a PackageChangeReceiver. Install and
 * uninstall broadcasts arrive at the receiver, are wrapped in messages and are handled on this
 * thread. Construction starts the thread, takes the current CacheCleaner collections and the
 * application context, registers the receiver for the package scheme and queues a scan.
 * getInstance returns the instance held by AppStateHolder, and quit unregisters the receiver
 * before stopping the looper.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.evrovan.gamemall.activitys.GameApplication;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 监听应用安装/卸载广播，并在独立线程中处理
 * </pre>
 */
public class AppStateThread extends HandlerThread {
    /**
     * Points at the same list as CacheCleaner.gameList; AppStateHandler adds and removes games
     * here.
     */
    List gameList;

    Map versionMap;

    /**
     * 应用管理器
     */
    InstalledAppManager appManager;

    /**
     * 执行日志的标识
     */
    public static final String TAG = AppStateThread.class.getSimpleName();

    /**
     * Created during field initialization, before the constructor body, so it exists when it is
     * registered.
     */
    private PackageChangeReceiver receiver = new PackageChangeReceiver(this);

    Context context;

    public static AppStateThread getInstance() {
        return AppStateHolder.INSTANCE;
    }

    /**
     * <pre>
     * 启动线程，注册安装/卸载广播，并请求扫描已安装应用
     * </pre>
     * */
    AppStateThread() {
        super("AppStateReceiver");
        // 创建线程
        start();
        // These reference the CacheCleaner collections as they are at construction. A scan
        // replaces them in CacheCleaner, and InstalledGamesLoadedCallback points these at the new
        // ones too.
        gameList = CacheCleaner.gameList;
        versionMap = CacheCleaner.versionMap;

        context = GameApplication.appContext;

        // getLooper waits until the started thread has prepared its looper, so start must come
        // before this line.
        handler = new AppStateHandler(this, getLooper());
        // 注册监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Install and remove broadcasts carry a package: URI; without this scheme the filter
        // matches none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(receiver, intentFilter);
        // The handler must be assigned before this call, since requestAppScan sends through it.
        requestAppScan();
    }

    /**
     * Called from the receiver's onReceive, which runs on the main thread when registered without
     * a handler; the intent is handed to this looper.
     */
    final void dispatchIntent(Intent intent) {
        Message msg = new Message();
        msg.what = AppStateHandler.MSG_PACKAGE_CHANGED;
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    private Handler handler;

    /**
     * Can be called again later; each scan replaces the cached collections.
     */
    public void requestAppScan() {
        handler.sendEmptyMessage(AppStateHandler.MSG_SCAN_APPS);
    }

    @Override
    public boolean quit() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so quit
        // is meant to run once.
        context.unregisterReceiver(receiver);
        return super.quit();
    }
}
