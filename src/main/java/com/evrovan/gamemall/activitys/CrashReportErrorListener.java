/*
 * Volley error handler for the crash report upload. It logs the failure, dismisses the progress
 * dialog if one was created, and finishes the report page without retrying.
 */
package com.evrovan.gamemall.activitys;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrovan.gamemall.common.AppLog;

class CrashReportErrorListener implements Response.ErrorListener {

    final ReportSendClickListener parent;

    CrashReportErrorListener(ReportSendClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.debug(ReportPage.TAG, "send crash info failure");
        // 只是向服务端发送日志，发送失败的话就不用处理了。直接关掉
        if (parent.page.progressDialog != null) {
            parent.page.progressDialog.dismiss();
        }
        parent.page.finish();
    }
}
