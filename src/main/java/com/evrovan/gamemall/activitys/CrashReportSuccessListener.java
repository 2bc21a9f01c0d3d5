/*
 * Volley success handler for the crash report. It clears the stored crash log, logs the send,
 * dismisses the progress dialog and finishes the report page.
 */
package com.evrovan.gamemall.activitys;

import com.android.volley.Response;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;

class CrashReportSuccessListener implements Response.Listener {

    final ReportSendClickListener parent;

    CrashReportSuccessListener(ReportSendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {
        handleSuccess((String) response);
    }

    public void handleSuccess(String response) {
        CommonUtils.clearCrashLog(parent.page);
        AppLog.debug(ReportPage.TAG, "send crash info success");
        // Finishing sits inside this check, so in this handler the page is closed only when a
        // progress dialog exists.
        if (parent.page.progressDialog != null) {
            parent.page.progressDialog.dismiss();
            parent.page.finish();
        }
    }
}
