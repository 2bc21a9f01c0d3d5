/*
 * Crash-report screen. onCreate builds a report from the "content" intent extra plus the device
 * model, device, product, manufacturer and release fields, and hands the text to
 * CommonUtils.handleReport. It then shows a dialog whose buttons and cancel action are bound to
 * listener objects given this activity. onDestroy dismisses both dialog fields, tolerating
 * failures.
 */
package com.evrovan.gamemall.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.evrovan.gamemall.common.CommonUtils;

public class ReportPage extends Activity {
    static final String TAG = ReportPage.class.getSimpleName();
    Dialog progressDialog;
    protected StringBuilder report;

    private AlertDialog alertDialog;

    /**
     * Returns a progress dialog that the back key cannot cancel; it is not shown here.
     */
    public static Dialog createProgressDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A null error string is appended as the text "null" by StringBuilder.
     */
    private void buildReport(String error) {
        report = new StringBuilder();
        report.append("Application has been crached, sorry. You can help to fix this bug " +
                "by sending the report below to developers. The report will be sent by e-mail. Thank you in advance!\n" + "\n");
        report.append("Model:").append(android.os.Build.MODEL).append("\n");
        report.append("Device:").append(android.os.Build.DEVICE).append("\n");
        report.append("Product:").append(android.os.Build.PRODUCT).append("\n");
        report.append("Manufacturer:").append(android.os.Build.MANUFACTURER).append("\n");
        report.append("Version:").append(android.os.Build.VERSION.RELEASE).append("\n");
        report.append(error);
    }


    protected void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("反馈问题");
        builder.setMessage("喔唷，奔溃啦！");
        // The positive slot carries the cancel label and the negative slot the send label, each
        // with the listener class matching its label.
        builder.setPositiveButton("取消", new ReportDismissClickListener(this));
        builder.setNegativeButton("发送", new ReportSendClickListener(this));
        builder.setOnCancelListener(new ReportCancelListener(this));
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildReport(getIntent().getStringExtra("content"));
        if (report != null) {
            CommonUtils.handleReport(this, report.toString());
        }

        showFeedbackDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            // dismiss is wrapped because it can throw when the window is already gone; on failure
            // the reference is dropped.
            try {
                progressDialog.dismiss();
            } catch (Throwable t) {
                progressDialog = null;
            }
        }
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Throwable t) {
                alertDialog = null;
            }
        }

    }
}
