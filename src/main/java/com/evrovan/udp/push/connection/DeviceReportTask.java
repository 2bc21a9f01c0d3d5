/*
 * Builds a device-information record and posts it as a single "data" form field on the shared HTTP
 * executor, with ReportCallback handling the reply. The record holds the device id, client id,
 * timestamp, SDK version "2", the getBinds result as text and the package name. It is queued from
 * PushManager.initUserAgent, after userAgent has been filled in when possible.
 */
package com.evrovan.udp.push.connection;

import android.text.TextUtils;

import com.evrovan.udp.push.http.HttpPostTask;
import com.evrovan.udp.push.http.HttpTaskExecutor;
import com.evrovan.udp.push.payload.ClientJson;
import com.evrovan.udp.push.util.AppUtil;
import com.evrovan.udp.push.util.AppUtils;
import com.evrovan.udp.push.util.DeviceIdProvider;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class DeviceReportTask implements Runnable {
	final PushManager manager;

	DeviceReportTask(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			long currentTime = System.currentTimeMillis();

			ClientJson client = new ClientJson(PushManager.context);

			String uuid = DeviceIdProvider.getDeviceId(PushManager.context);
			// Only a device id with this prefix also carries the uid from AppUtils; otherwise the
			// id alone is sent, even when it is empty or null.
			if (!TextUtils.isEmpty(uuid) && uuid.startsWith("SOGOU")) {
				client.setUid(AppUtils.getUid(PushManager.context));
				client.setUdid(uuid);
			} else {
				client.setUdid(uuid);
			}
			// String concatenation turns a null clientId into the text "null".
			client.setClientId(manager.clientId + "");
			client.setStamp(currentTime + "");
			client.setSdkVersion("2");
			client.setBinds(AppUtil.getBinds(
					PushManager.context.getApplicationContext())
					+ "");
			client.setApp(PushManager.context.getApplicationContext()
					.getPackageName());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", client.toJson()));
			HttpPostTask task = new HttpPostTask(null,
					"https://pull.push.example/report/device_info", params,
					new ReportCallback(this), manager.userAgent);

			HttpTaskExecutor.getInstance().execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
