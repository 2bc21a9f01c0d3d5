/*
 * When the report dialog is cancelled, this dismisses the dialog and finishes the report page, so
 * the page closes along with its dialog.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnCancelListener {

    final ReportPage page;

    ReportCancelListener(ReportPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        page.finish();
    }
}
