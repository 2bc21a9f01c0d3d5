/*
 * Dialog button handler that sends the saved crash log. It shows a progress dialog and queues a
 * POST request, whose body CrashReportRequest builds and whose listeners close the dialog and the
 * page. If there is no log, it only finishes the page.
 */
package com.evrovan.gamemall.activitys;

import android.content.DialogInterface;

import com.android.volley.Request;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.RequestQueueHolder;

class ReportSendClickListener implements DialogInterface.OnClickListener {

    final ReportPage page;

    ReportSendClickListener(ReportPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String content = CommonUtils.getCrashLog(page);
        // A null or empty log skips the request entirely.
        if (content != null && !"".equals(content)) {
            // The progress dialog is stored on the page because the success and error listeners
            // dismiss it from there.
            page.progressDialog = ReportPage.createProgressDialog(page, "发送中...");
            page.progressDialog.show();
            //把生成的日志发送到  专门记录app_crash用的  ufo 环境
            CrashReportRequest request = new CrashReportRequest(this, Request.Method.POST, "http://stats.example/pv.gif", new CrashReportSuccessListener(this), new CrashReportErrorListener(this));

            RequestQueueHolder.getRequestQueue().add(request);
        } else {
            // Nothing to send: the report page closes with the dialog.
            page.finish();
        }
    }
}
