/*
 * Handles the device-report reply. On code "200" it moves PUSH_SERVICE_NEXT_REPORT_TIME a week
 * ahead, replacing the one-day retry time that checkConnection wrote before the report. Any other
 * reply, or an error, leaves that one-day retry in place.
 */
package com.evrovan.udp.push.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.udp.push.http.ResponseCallback;
import com.evrovan.udp.push.json.JsonParser;
import com.evrovan.udp.push.payload.KeyValue;

class ReportCallback implements ResponseCallback {
	final DeviceReportTask reportTask;
	ReportCallback(DeviceReportTask reportTask) {
		this.reportTask = reportTask;
	}

	@Override
	public void onSuccess(Object content) {
		KeyValue reply = JsonParser.parseKeyValue(content.toString());
		if (reply == null || reply.getCode() == null
				|| !reply.getCode().equals("200")) {
			return;
		}
		String prefsName = PushManager.context.getPackageName()
				+ ".push_service_setting";
		SharedPreferences sharedPreferences = PushManager.context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Seven days is also the farthest ahead that checkConnection accepts before treating the
		// stored time as a clock jump and reporting again.
		editor.putLong("PUSH_SERVICE_NEXT_REPORT_TIME",
				System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L);
		editor.commit();
	}

	@Override
	public void onError(Exception e) {
	}
}
