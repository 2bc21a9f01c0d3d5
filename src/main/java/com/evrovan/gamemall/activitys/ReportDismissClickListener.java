/*
 * Dialog button handler for the report page. It dismisses the dialog and finishes the page without
 * sending the crash log.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

class ReportDismissClickListener implements DialogInterface.OnClickListener {

    final ReportPage page;

    ReportDismissClickListener(ReportPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.finish();
    }
}
