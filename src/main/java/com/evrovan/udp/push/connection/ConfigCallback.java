/*
 * Handles the reply to the push-server configuration request. It accepts only a reply whose code
 * is "200" and whose data holds an IP and an all-digit port. It stores that address, the fetch
 * time and the current network type in the shared push settings, then asks the manager to connect.
 * On rejection, null content, an error callback or an exception, it clears the manager's
 * connecting flag so a later checkConnection can try again.
 */
package com.evrovan.udp.push.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.udp.push.http.ResponseCallback;
import com.evrovan.udp.push.json.JsonParser;
import com.evrovan.udp.push.payload.KeyValue;
import com.evrovan.udp.push.payload.NameValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ConfigCallback implements ResponseCallback {
	final PushManager manager;

	ConfigCallback(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(Object content) {

		try {
			if (content != null) {
				KeyValue reply = JsonParser.parseKeyValue(content.toString());
				if (reply == null || reply.getCode() == null
						|| !reply.getCode().equals("200")) {
					manager.connecting = false;
					return;
				}
				NameValue server = JsonParser.parseNameValue(reply
						.getData());
				// "[0-9]*" also matches an empty port, so an empty value passes this check and
				// only fails when Integer.valueOf throws below; the catch then clears connecting.
				Matcher match = Pattern.compile("[0-9]*").matcher(
						server.getPort());
				if (server == null || server.getIp() == null
						|| !match.matches()) {
					manager.connecting = false;
					return;
				}

				// These are the same file and keys that checkConnection reads, so it can reuse
				// this address for a day while the network type stays the same.
				String prefsName = PushManager.context.getPackageName()
						+ ".push_service_setting";
				SharedPreferences sharedPreferences = PushManager.context
						.getSharedPreferences(prefsName,
								Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("PUSH_SERVER_IP", server.getIp());
				editor.putString("PUSH_SERVER_PORT", server.getPort());
				editor.putLong("PUSH_SERVER_GET_CONFIG_TIME",
						System.currentTimeMillis());
				editor.putString("LAST_NET_TYPE", manager.getNetworkState());
				editor.commit();
				manager.connect(server.getIp(),
						Integer.valueOf(server.getPort()));
				return;
			}
			manager.connecting = false;
			return;
		} catch (Exception e) {
			manager.connecting = false;
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Exception e) {
		manager.connecting = false;
	}
}
