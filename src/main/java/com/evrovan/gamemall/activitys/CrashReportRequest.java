/*
 * Volley string request that posts the saved crash log as form parameters, together with fixed
 * product fields and app and device details. Each value is read from the report page held by the
 * parent listener when Volley builds the body.
 */
package com.evrovan.gamemall.activitys;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evrovan.gamemall.common.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class CrashReportRequest extends StringRequest {

    final ReportSendClickListener parent;

    CrashReportRequest(ReportSendClickListener parent, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.parent = parent;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("uigs_productid", "ufo");
        params.put("ufoid", "wan");
        params.put("ptype", "gamemall");
        params.put("pcode", "app_crash");
        params.put("module", "app_crash");
        params.put("img", "ct.gif");
        params.put("gamemall_error", CommonUtils.getCrashLog(parent.page));
        // If the version name lookup throws, the stack trace is printed and the version key is
        // left out of the body; all other keys are still sent.
        try {
            params.put("version", CommonUtils.getVersionName(parent.page));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceid", CommonUtils.getDeviceId(parent.page));
        params.put("source", CommonUtils.getSource(parent.page));
        // Send time in milliseconds since the epoch, taken when the body is built rather than when
        // the request was queued.
        params.put("time", String.valueOf(System.currentTimeMillis()));

        return params;
    }
}
