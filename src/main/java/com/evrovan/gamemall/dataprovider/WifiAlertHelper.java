/*
 * Decides whether to warn before a download over a non-Wi-Fi network, using a stored setting, the
 * current connection and a flag that lives only in memory for this process.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;

import com.evrovan.gamemall.common.NetworkUtil;

/**
 * <pre>
 * 非Wi-Fi下载提醒：设置中开启提醒（configData 的 wifiAlert，默认开启）、当前不是Wi-Fi、
 * 且本次启动后用户还没有确认过时，才需要提醒。
 * </pre>
 */
public class WifiAlertHelper {

    private static final WifiAlertHelper instance = new WifiAlertHelper();

    /**
     * 本次启动后用户是否已确认过在非Wi-Fi下下载
     */
    private volatile boolean alertShown = false;

    WifiAlertHelper() {
    }

    public static WifiAlertHelper getInstance() {
        return instance;
    }

    public boolean shouldShowWifiAlert(Context context) {
        boolean wifiAlert = context.getSharedPreferences("configData",
                Context.MODE_PRIVATE).getBoolean("wifiAlert", true);
        // For example, with the setting on, mobile data in use and no confirmation yet, the result
        // is true; after markWifiAlertShown it is false until clearWifiAlertShown.
        return wifiAlert && !NetworkUtil.isWifiConnected(context) && !alertShown;
    }

    /**
     * 用户确认后调用，本次启动内不再提醒
     */
    public void markWifiAlertShown(Context context) {
        alertShown = true;
    }

    /**
     * 启动时调用，重新开始一次会话
     */
    public void clearWifiAlertShown(Context context) {
        alertShown = false;
    }
}
