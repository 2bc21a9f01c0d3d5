/*
 * Error callback that only writes the reported step code and message to the debug log under the
 * "checkVersion" tag; it changes no UI or state.
 */
package com.evrovan.gamemall.activitys;

import com.evrovan.gamemall.dataprovider.callback.ErrorCallback;
import com.evrovan.gamemall.common.AppLog;

class CheckVersionCallback implements ErrorCallback {

    final CheckVersionClickListener clickListener;

    CheckVersionCallback(CheckVersionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(int errorCode, String msg) {
        AppLog.debug("checkVersion", "checkVersionProcess code:" + errorCode + " data:" + msg);
    }
}
