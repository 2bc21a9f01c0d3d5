/*
 * Cancel handler for the SimpleDownloadBox non-Wi-Fi dialog. It records a page-view event and
 * closes the dialog without posting anything, so the box keeps its state.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class SimpleDownloadCancelListener implements DialogInterface.OnClickListener {
    final SimpleDownloadBox box;
    private final Context context;

    SimpleDownloadCancelListener(SimpleDownloadBox box, Context context) {
        this.box = box;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        new PageViewTransaction(null, this.context, "libao", "kzx_lb_lq_dhk_qx").fetch();
        dialog.dismiss();

    }
}
