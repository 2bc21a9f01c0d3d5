/*
 * Cancel-button handler for a DownloadBar confirmation dialog. It records a page-view event and
 * closes the dialog without posting any download action.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class DownloadBarCancelListener implements DialogInterface.OnClickListener {
    final DownloadBar bar;
    private final Context context;

    DownloadBarCancelListener(DownloadBar bar, Context context) {
        this.bar = bar;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        new PageViewTransaction(null, this.context, "libao", "kzx_lb_lq_dhk_qx").fetch();
        dialog.dismiss();
    }
}
