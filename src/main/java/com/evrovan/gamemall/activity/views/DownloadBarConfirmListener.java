/*
 * Confirm-button handler for a DownloadBar dialog. It records a page-view event, closes the dialog
 * and posts the bar's current state as the action code for the bar's game.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.WifiAlertHelper;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class DownloadBarConfirmListener implements DialogInterface.OnClickListener {
    final DownloadBar bar;
    private final Context context;

    DownloadBarConfirmListener(DownloadBar bar, Context context) {
        this.bar = bar;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        new PageViewTransaction(null, this.context, "libao", "kzx_lb_lq_dhk_xz").fetch();
        dialog.dismiss();
        // state and game are read when the button is pressed, not when the dialog opened.
        bar.actionThread.post(bar.state,
                bar.game);
        // Tells WifiAlertHelper the alert has been shown, after the action is already queued.
        WifiAlertHelper.getInstance().markWifiAlertShown(context);
    }
}
