/*
 * Confirm handler for the SimpleDownloadBox non-Wi-Fi dialog. It records a page-view event, closes
 * the dialog and posts the box's state and game to the action thread.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.WifiAlertHelper;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class SimpleDownloadConfirmListener implements DialogInterface.OnClickListener {
    final SimpleDownloadBox box;
    private final Context context;

    SimpleDownloadConfirmListener(SimpleDownloadBox box, Context context) {
        this.box = box;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        new PageViewTransaction(null, this.context, "libao", "kzx_lb_lq_dhk_xz").fetch();
        dialog.dismiss();
        // Both fields are read when the button is pressed, so they reflect the last onClick, which
        // set game before opening the dialog.
        box.actionThread.post(box.state,
                box.game);
        WifiAlertHelper.getInstance().markWifiAlertShown(context);
    }
}
