/*
 * Receives SocketConnection events and turns them into changes to the manager's connecting,
 * connected and registered flags, the shared settings file and the static queues. A connect sends
 * the first pending report. A login result stores the client id, flushes queued messages and
 * applies the server's heartbeat interval. Push and bind results go to the top-level PushManager
 * singleton. Code 1018 on a login or bind error wipes the stored ids and both queues and closes
 * the socket; 1017 with a positive retry postpones the next connect.
 */
package com.evrovan.udp.push.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.udp.push.payload.ClientInfo;
import com.evrovan.udp.push.payload.PushMessage;
import com.evrovan.udp.push.util.AppUtil;
import com.evrovan.udp.push.util.DeviceIdProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ManagerListener implements ConnectionListener {
	final PushManager manager;

	ManagerListener(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConnected() {
		try {
			manager.connecting = false;
			manager.connected = true;
			// Registration works by sending the head of pendingReports as the register request;
			// registered stays false until onLoginResult.
			manager.flushPendingReport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoginResult(final String clientId, final String interval) {
		try {
			manager.clientId = clientId;
			manager.connecting = false;
			manager.connected = true;
			manager.registered = true;
			// Messages queued while unregistered go out now, because flushPendingMessages returns
			// early until registered is true.
			manager.flush();
			SharedPreferences sharedPreferences = PushManager.context
					.getSharedPreferences(PushManager.context.getPackageName()
							+ ".push_service_setting",
							Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("CLIENT_ID", manager.clientId);
			editor.commit();
			// interval is given in seconds
			Matcher match = Pattern.compile("[0-9]*").matcher(interval);
			// An empty interval matches "[0-9]*", so the isEmpty check keeps parseInt from
			// throwing on it. A non-numeric value keeps the 300000 ms default. For "30", the
			// restart is scheduled at 30000 ms and checkConnection drops a socket that has been
			// silent for over 45000 ms.
			if (!match.matches() || TextUtils.isEmpty(interval)) {
				// do nothing
			} else if (Integer.parseInt(interval) > 0) {
				com.evrovan.udp.push.PushManager.getInstance(PushManager.context).scheduleRestart(
						Integer.parseInt(interval) * 1000);
				manager.heartbeatInterval = Integer.parseInt(interval) * 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDataReceived() {
		// Each received datum refreshes the time that checkConnection compares against 1.5
		// heartbeat intervals.
		manager.setLastActiveTime(System.currentTimeMillis());
	}

	@Override
	public void onDisconnected() {
		try {
			manager.connecting = false;
			manager.connected = false;
			manager.registered = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPushMessage(ClientInfo clientInfo) {
		try {
			com.evrovan.udp.push.PushManager.getInstance(PushManager.context).handlePushMessage(
					clientInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindResult(PushMessage message) {
		try {
			com.evrovan.udp.push.PushManager.getInstance(PushManager.context).handleBindResponse(
					message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLoginError(PushMessage message) {
		try {
			// 1017: the server asks to reconnect after the given number of minutes
			if(message.getCode() == 1017)
			{
				boolean invalidRetry;
				//验证retry是不是数字串
				Matcher match = Pattern.compile("[0-9]*").matcher(message.getRetry()); 
				// The retry is in minutes: "5" stores now plus 300000 ms, and checkConnection
				// waits for that time. A zero or non-numeric retry falls through to the generic
				// branch below. An empty retry makes parseLong throw, and the exception is only
				// printed.
				if(!match.matches()) {
					invalidRetry = true;
				}
				else {
					long retry = Long.parseLong(message.getRetry()); 
					if(retry <= 0) {
						invalidRetry = true;
					} else {
						invalidRetry = false;
					}
				}
				if(!invalidRetry) {
					SharedPreferences sharedPreferences = PushManager.context.getSharedPreferences(PushManager.context.getPackageName() + ".push_service_setting", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong( "PUSH_SERVICE_NEXT_CONNECT_TIME",
							System.currentTimeMillis() + 60 * 1000 * Long.parseLong(message.getRetry()));
					editor.commit();
					manager.connecting = false;
					manager.connected = false;
					manager.registered = false;
					if(PushManager.connection != null) {
						PushManager.connection.close();
						PushManager.connection = null;
					}
					return;
				}
			}
			if (message.getCode() == 1018) {
				DeviceIdProvider.clear(PushManager.context);
				AppUtil.clear(PushManager.context);
				PushManager.pendingMessages.clear();
				PushManager.pendingReports.clear();
				manager.connecting = false;
				manager.connected = false;
				manager.registered = false;
				if (PushManager.connection != null) {
					PushManager.connection.close();
					PushManager.connection = null;
				}
			} else {
				// Any other code, or 1017 with an unusable retry, keeps the socket as connected
				// but unregistered, drops the head report and tries the next. On an empty queue,
				// remove(0) throws and ends in the catch.
				manager.connecting = false;
				manager.connected = true;
				manager.registered = false;
				if (message != null) {
					PushManager.pendingReports.remove(0);
					manager.flushPendingReport();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onBindError(PushMessage message) {
		// Only 1018 is handled; any other bind error leaves all state as it was.
		if (message.getCode() == 1018) {
			DeviceIdProvider.clear(PushManager.context);
			AppUtil.clear(PushManager.context);
			PushManager.pendingMessages.clear();
			PushManager.pendingReports.clear();
			manager.connecting = false;
			manager.connected = false;
			manager.registered = false;
			if (PushManager.connection != null) {
				PushManager.connection.close();
				PushManager.connection = null;
			}
		}
	}

	@Override
	public void onUnbindResult(PushMessage message) {

	}

	@Override
	public void onUnbindError(PushMessage message) {

	}
}
