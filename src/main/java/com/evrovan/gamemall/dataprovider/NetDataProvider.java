/*
 * Runs the automatic version check off the caller's thread. checkVersion queues a
 * MSG_CHECK_VERSION message holding a Context on the inherited handler. handleTask later reads the
 * installed version name, version code and source from that Context and starts a CheckUpdateTask.
 * The task reports to a VersionChecker built with this object as its ErrorCallback, so status and
 * errors come back to onError, which only logs them.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.os.Message;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.callback.ErrorCallback;
import com.evrovan.gamemall.dataprovider.net.VersionChecker;
import com.evrovan.gamemall.dataprovider.request2.CheckUpdateTask;

/**
 * <pre>
 * 网络数据提供者：在独立线程中做自动版本检查。
 * </pre>
 */
public class NetDataProvider extends ProviderThread implements ErrorCallback {

    static final String TAG = NetDataProvider.class.getSimpleName();

    /**
     * 检查版本，obj 为显示更新对话框用的 Context
     */
    static final int MSG_CHECK_VERSION = 1;

    private static NetDataProvider instance;

    NetDataProvider() {
    }

    /**
     * Synchronized so that two threads asking for the first time at once still share one instance.
     */
    public static synchronized NetDataProvider getInstance() {
        if (instance == null) {
            instance = new NetDataProvider();
        }
        return instance;
    }

    /**
     * 检查新版本，有更新时由{@link VersionChecker}弹出“版本更新公告”对话框
     */
    public void checkVersion(Context context) {
        Message msg = handler.obtainMessage(MSG_CHECK_VERSION, context);
        handler.sendMessage(msg);
    }

    /**
     * 已安装游戏扫描完成时调用；本线程不等待已安装列表（等待它的是DownloadHelpers）
     */
    public void signalWaiters() {
    }

    @Override
    public void onInit() {
        AppLog.debug(TAG, "init");
    }

    @Override
    public void handleTask(Message msg) {
        if (msg.what == MSG_CHECK_VERSION) {
            Context ctx = (Context) msg.obj;
            // Any failure while reading the version data or starting the fetch is only logged;
            // nothing is reported back to the caller.
            try {
                String versionName = CommonUtils.getVersionName(ctx);
                int versionCode = CommonUtils.getVersionCode(ctx);
                String source = CommonUtils.getSource(ctx);
                new CheckUpdateTask(new VersionChecker(ctx, this).callback, versionName,
                        versionCode, source).fetch();
            } catch (Exception e) {
                AppLog.error(TAG, "checkVersion:" + e);
            }
        }
    }

    /**
     * 版本检查与更新过程的状态，只记录日志
     */
    @Override
    public void onError(int errorCode, String errMsg) {
        AppLog.debug(TAG, "checkVersion code:" + errorCode + " data:" + errMsg);
    }
}
