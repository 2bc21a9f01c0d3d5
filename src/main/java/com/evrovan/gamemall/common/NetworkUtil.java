/*
 * Static helpers for lenient integer parsing, a cached check for an su binary, and connectivity
 * queries through ConnectivityManager. The private constructor blocks instances.
 */
package com.evrovan.gamemall.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * 网络状态工具类
 */
public class NetworkUtil {
	private final static String TAG = NetworkUtil.class.getSimpleName();

	/**
	 * -1 means not yet checked; the first isRooted call sets 0 or 1, and later calls return that
	 * without touching the file system.
	 */
	private static int rootState = -1; // 0=not root, 1=have root

	private NetworkUtil() {
	}

	/**
	 * Returns 0 for null or non-numeric input or values outside int range, e.g. "12" gives 12 and
	 * "abc" gives 0, so a parsed "0" and a failure look the same.
	 */
	static public int parseInt(String intStr) {
		int val = 0;

		try {
			val = Integer.valueOf(intStr);
		} catch (Exception e) {
		}

		return val;
	}

    public static boolean isRooted() {
        if (rootState == 1 ) {
            return true;
        } else if (rootState == 0)  {
            return false;
        } else { // init state
            String binPath = "/system/bin/";
            String xBinPath = "/system/xbin/";
            String sBinPath = "/system/sbin/";
            String sPath = "/sbin/";
            String vBinPath = "/vendor/bin/";
            // Five directories are tried in order; the first one holding an "su" file ends the
            // search with rootState 1.
            String[] paths = {binPath, xBinPath, sBinPath, sPath, vBinPath};
            try {
                for(int i=0; i<paths.length; i++){
                    File f = new File(paths[i] + "su");
                    if(f != null && f.exists()) {
                        rootState = 1;
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            // Reached when no su file is found or the check throws, both cached as not rooted.
            rootState = 0;
            return false;
        }
    }

	static public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			AppLog.verbose(TAG, "couldn't get connectivity manager");
		} else {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A network still connecting counts as connected here.
			if (ni != null && ni.isConnectedOrConnecting()) {
				return true;
			}
		}

		return false;
	}

    public static boolean isWifiConnected(Context context)   {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo[] netInfos = connMgr.getAllNetworkInfo();
                if (netInfos != null) {
                    for (int i = 0; i < netInfos.length; i++) {
                            // Needs the type name to be exactly "WIFI" and the network fully
                            // connected, unlike isNetworkConnected.
                            if (netInfos[i].getTypeName().equals("WIFI")
                                    && netInfos[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
            return false;
	}
}
