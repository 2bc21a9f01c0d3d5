/*
 * Keeps one process-wide push connection. checkConnection, called from outside, looks at the
 * network state and the shared settings file to decide whether to reuse a stored server address,
 * fetch a new one through ConfigCallback, or wait. connect runs a SocketConnection on its own
 * thread with a ManagerListener, which drives the connecting, connected and registered flags.
 * Signed bind, unbind, active, inactive and unsigned click messages wait in pendingMessages until
 * registration. Connection, context and both queues are static and shared with the listener and
 * callbacks, so getInstance must run before any of them use context.
 */
package com.evrovan.udp.push.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrovan.udp.push.http.HttpPostTask;
import com.evrovan.udp.push.http.HttpTaskExecutor;
import com.evrovan.udp.push.payload.AckJson;
import com.evrovan.udp.push.payload.AppInfoJson;
import com.evrovan.udp.push.payload.ClientInfoJson;
import com.evrovan.udp.push.payload.CodeInfo;
import com.evrovan.udp.push.payload.CommonJson;
import com.evrovan.udp.push.payload.PackJson;
import com.evrovan.udp.push.util.PayloadBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager   {
	static SocketConnection connection;
	private static PushManager instance;
	static Context context;
	static CopyOnWriteArrayList pendingMessages = new CopyOnWriteArrayList();
	/**
	 * Holds ClientInfoJson reports, at most one per app id. The head is the one sent to register,
	 * and onLoginError removes it on failure.
	 */
	static CopyOnWriteArrayList pendingReports = new CopyOnWriteArrayList();
	volatile boolean connecting;
	volatile boolean connected;
	String clientId;
	volatile boolean registered;
	/**
	 * Zero means nothing has been received yet, which turns off the silence check in
	 * checkConnection.
	 */
	private long lastActiveTime = 0;
	String userAgent = null;
	/**
	 * Milliseconds; 300000 until onLoginResult applies the server's interval.
	 */
	int heartbeatInterval = 5 * 60 * 1000;
	static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Only the first call stores its context; later calls ignore their argument.
	 */
	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager();
			PushManager.context = context;
		}
		return instance;
	}

	void setLastActiveTime(long time) {
		lastActiveTime = time;
	}

	private void registerListener() {
		if (connection != null) {
			connection.setListener(new ManagerListener(this));
		}
	}

	private void fetchServerConfig() {
		connecting = true;
		ArrayList params = new ArrayList();
		HttpPostTask task = new HttpPostTask(null,
				"https://config.push.example/config/pushserver.do", params,
				new ConfigCallback(this), null);

		HttpTaskExecutor.getInstance().execute(task);
	}
	/**
	 * Only the head report is sent. Its apn is refreshed, and the signature is computed over its
	 * JSON before the signature is set. The alternative JSON form is then sent as the register
	 * request. A JSON parse error sends it with a null signature.
	 */
	final synchronized void flushPendingReport() {
		if (pendingReports.size() > 0) {
			ClientInfoJson clientInfo = (ClientInfoJson) pendingReports.get(0);
			clientInfo.setApn(getNetworkName());
			String content = clientInfo.toJson();
			String sign = null;
			try {
				JSONObject dataObject = new JSONObject(content);
				sign = PayloadBuilder.sign(dataObject,
						clientInfo.getAppKey());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			clientInfo.setSignature(sign);
			sendText(clientInfo.toAltJson());
		}
	}

	private synchronized void flushPendingMessages() {
		if (!registered)
			return;
		if (pendingMessages.size() > 0) {
			for (Iterator iter = pendingMessages.iterator(); iter.hasNext();) {
				CodeInfo element = (CodeInfo) iter.next();
				sendMessage(element);
			}
			// The list is cleared after the loop even when connection is null, in which case
			// sendMessage sent nothing.
			pendingMessages.clear();
		}
	}

	final void flush() {
		flushPendingMessages();
	}

	/**
	 * The mobile network's state, or null on a device without a mobile radio.
	 */
	private static NetworkInfo.State getMobileState(ConnectivityManager manager) {
		NetworkInfo mobile = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile == null ? null : mobile.getState();
	}

	private boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State gprs = getMobileState(manager);
		NetworkInfo.State wifi = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (gprs != null && gprs == NetworkInfo.State.CONNECTED)
			return true;
		if (wifi != null && wifi == NetworkInfo.State.CONNECTED)
			return true;
		return false;
	}

	/**
	 * Wi-Fi takes priority over mobile. The empty string means neither is connected;
	 * checkConnection refuses to connect on it and compares it with LAST_NET_TYPE.
	 */
	final String getNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State gprs = getMobileState(manager);
		NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (wifi != null && wifi == NetworkInfo.State.CONNECTED)
			return "wifi";
		if (gprs != null && gprs == NetworkInfo.State.CONNECTED)
			return "mobile";
		return "";
	}

	/**
	 * A throwaway WebView supplies the user agent for the device report; if creating it fails,
	 * userAgent stays null and the report is still queued.
	 */
	private void initUserAgent() {
		try {
			WebView webview = new WebView(context);
			webview.layout(0, 0, 0, 0);
			WebSettings settings = webview.getSettings();
			userAgent = settings.getUserAgentString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpTaskExecutor.getInstance().execute(new DeviceReportTask(this));
	}

	public synchronized void checkConnection() {
		try {
			// While neither mobile nor Wi-Fi is connected, nothing runs, not even the device
			// report.
			if (!isNetworkConnected()) {
				return;
			}
			long currentTime = System.currentTimeMillis();
			String prefsName = context.getPackageName()
					+ ".push_service_setting";
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// The id is reloaded on each check so that the device report carries the id saved by
			// onLoginResult; an unset id becomes "".
			clientId = sharedPreferences.getString("CLIENT_ID", "");
			long nextConnectTime = sharedPreferences.getLong(
					"PUSH_SERVICE_NEXT_CONNECT_TIME", 0);
			long nextReportTime = sharedPreferences.getLong(
					"PUSH_SERVICE_NEXT_REPORT_TIME", 0);
			// A stored report time more than seven days ahead is treated as a clock jump and
			// ignored, so the report runs now.
			if (currentTime > nextReportTime
					|| nextReportTime > currentTime + 7 * 24 * 60 * 60 * 1000L) {
				// report device info; retried after a day unless the report succeeds
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("PUSH_SERVICE_NEXT_REPORT_TIME",
						System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
				editor.commit();
				initUserAgent();
			}

			// A connect back-off more than a day ahead is likewise treated as bogus and reset to 0
			// in storage below; otherwise the check waits until the stored time passes.
			if (currentTime >= nextConnectTime
					|| nextConnectTime > currentTime + 24 * 60 * 60 * 1000L) {
			} else {
				return;
			}
			if (nextConnectTime > currentTime + 24 * 60 * 60 * 1000L) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("PUSH_SERVICE_NEXT_CONNECT_TIME", 0);
				editor.commit();
			}
			// nothing received for 1.5 heartbeat intervals: drop the connection
			if (lastActiveTime != 0
					&& System.currentTimeMillis() - lastActiveTime > 1.5 * heartbeatInterval) {
				// Only a fully connected socket is torn down; one that is still connecting is left
				// alone. The network-change check below uses the same rule.
				if(connection != null && connected && !connecting ) {
					connection.close();
					connection = null;
					connecting = false;
					connected = false;
					registered = false;
				}
				
			}

			String host = sharedPreferences.getString("PUSH_SERVER_IP", null);
			String port = sharedPreferences.getString("PUSH_SERVER_PORT", null);

			long lastConfigTime = sharedPreferences.getLong(
					"PUSH_SERVER_GET_CONFIG_TIME", 0);
			String lastNetState = sharedPreferences.getString("LAST_NET_TYPE",
					"");
			// A stored address older than a day, or stamped more than a minute in the future, is
			// dropped so that a fresh config is fetched.
			if (lastConfigTime < System.currentTimeMillis() - 24 * 60 * 60
					* 1000
					|| lastConfigTime > System.currentTimeMillis() + 60 * 1000) {
				host = null;
				port = null;
			}
			String netstate = getNetworkState();
			if (!lastNetState.equals(netstate)) {
				// network type changed: drop the connection
				if(connection != null && connected && !connecting ) {
					connection.close();
					connection = null;
					connecting = false;
					connected = false;
					registered = false;
				}
				
			}
			// connecting is set below before either connect or the config fetch starts, and every
			// failure path clears it, so this prevents overlapping attempts.
			if (connecting || connected) {
				return;
			}

			// When the stored time was more than a day ahead, it was reset in storage above, but
			// this local copy still holds it, so this call returns and the next one proceeds.
			if (System.currentTimeMillis() < nextConnectTime) {
				return;
			}

			if (!isNetworkConnected())
				return;

			if ("".equals(netstate)) {
				return;
			}

			connecting = true;
			connected = false;
			registered = false;
			long lastConnectTime = sharedPreferences.getLong(
					"PUSH_SERVICE_LAST_CONNECT_TIME", 0);
			int connectTag = sharedPreferences.getInt(
					"PUSH_SERVICE_CONNECT_TAG_NUM", 0);
			// Attempts are counted within a 30-minute window that starts at lastConnectTime. With
			// count 5 and the window opened 10 minutes ago, the counter resets and the next
			// connect moves 30 minutes out, yet this attempt still goes ahead. A clock moved
			// backwards, or no earlier attempt, starts a new window with count 1.
			if (currentTime < lastConnectTime || lastConnectTime == 0) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("PUSH_SERVICE_LAST_CONNECT_TIME", currentTime);
				editor.putInt("PUSH_SERVICE_CONNECT_TAG_NUM", 1);
				editor.commit();
			} else {
				if (currentTime - lastConnectTime < 30 * 60 * 1000) {
					if (connectTag >= 5) {// if connecting too many times,
											// retry half an hour later
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putLong("PUSH_SERVICE_LAST_CONNECT_TIME", 0);
						editor.putInt("PUSH_SERVICE_CONNECT_TAG_NUM", 0);
						editor.putLong("PUSH_SERVICE_NEXT_CONNECT_TIME",
								currentTime + 30 * 60 * 1000);
						editor.commit();
					} else {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("PUSH_SERVICE_CONNECT_TAG_NUM",
								connectTag + 1);
						editor.commit();
					}
				} else {// last attempt over half an hour ago: start counting again
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putLong("PUSH_SERVICE_LAST_CONNECT_TIME",
							currentTime);
					editor.putInt("PUSH_SERVICE_CONNECT_TAG_NUM", 1);
					editor.commit();
				}
			}
			// The stored address is used only if it is still valid and was fetched on the same
			// network type, or with none recorded; otherwise the config server is asked and
			// ConfigCallback connects.
			if (host != null && port != null && netstate != null
					&& (netstate.equals(lastNetState) || "".equals(lastNetState))) {
				connect(host, Integer.valueOf(port).intValue());
			} else {
				fetchServerConfig();
			}
		} catch (Exception e) {
			// Any exception, including a non-numeric port in Integer.valueOf, closes the socket
			// and clears all three flags so the next check starts over.
			if(connection != null) {
				connection.close();
				connection = null;
			}
			connecting = false;
			connected = false;
			registered = false;
			e.printStackTrace();
		}
	}

	void connect(String host, int port) {
		connection = new SocketConnection(host, port);

		// The listener is attached before the thread starts, so events raised from the
		// connection's run method reach ManagerListener.
		registerListener();
		new Thread(connection).start();
	}

	private void sendText(String content) {
		if (connection != null)
			connection.sendRegister(content);
	}

	public void sendReceipt(String messageId) {
		if (connection != null)
			connection.sendReceipt(messageId);
	}

	private void sendMessage(CodeInfo message) {
		if (connection != null)
			connection.sendPacket(message);
	}

	private synchronized void queueMessage(CodeInfo message) {
		// While unregistered, the oldest entry is dropped once the list exceeds 200, so it holds
		// at most 201; the flush then sends everything only if registered is true.
		if (pendingMessages.size() > 200 && !registered)
			pendingMessages.remove(0);
		pendingMessages.add(message);
		flushPendingMessages();
	}

	/**
	 * 上报用户设备信息给push服务器
	 * 
	 * @param udid
	 *            用户UDID（唯一标示）
	 * @param uid
	 *            用户ID
	 * @param appId
	 *            应用appid
	 * @param appKey
	 *            应用appkey（签名用）
	 */
	public void queueReport(String udid, String uid, long appId, String appKey) {

		ClientInfoJson clientInfo = new ClientInfoJson();

		clientInfo.setAppId(appId);
		clientInfo.setUdid(udid);
		clientInfo.setUid(uid);

		clientInfo.setAppKey(appKey);

		clientInfo.setSdkVersion("2");

		// Only one report per app id is kept; a later call with the same app id but another udid,
		// uid or key is ignored until the queued one is removed.
		if (pendingReports.size() >= 1) {
			boolean flag = false;
			for (Iterator iter = pendingReports.iterator(); iter.hasNext();) {
				ClientInfoJson element = (ClientInfoJson) iter.next();
				if (element != null) {
					if (element.getAppId() == appId) {
						flag = true;
					}
				}
			}
			if (!flag) {
				pendingReports.add(clientInfo);
			}

		} else {
			pendingReports.add(clientInfo);
		}

		// Sends at once only on a connected socket that has not registered yet; otherwise
		// onConnected sends it.
		if (connected && !registered)
			flushPendingReport();
	}

	public synchronized void sendHeartbeat() {
		// Heartbeats go only over a socket marked connected, whether or not it has registered.
		if (connection != null && connected)
			connection.sendHeartbeat();
	}

	public void reportUnbind(long appId, String appKey, String pkg) {
		PackJson appInfo = new PackJson();
		appInfo.setAppId(appId);
		appInfo.setPack(pkg);

		String content = appInfo.toJson();
		String sign = null;
		try {
			JSONObject dataObject = new JSONObject(content);
			sign = PayloadBuilder.sign(dataObject,
					appKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		appInfo.setSignature(sign);

		CodeInfo message = new CodeInfo();
		message.setType(18);
		message.setContent(appInfo.toAltJson());
		queueMessage(message);
	}

	public void reportBind(long appId, String appVer, String sdkVersion,
			String packageName, String appKey) {
		// Skips a bind whose appId-appVer-sdkVersion-package-appKey key is already queued; the key
		// stays until the queue is flushed after registration.
		if (pendingMessages != null) {
			for (Iterator iter = pendingMessages.iterator(); iter.hasNext();) {
				CodeInfo element = (CodeInfo) iter.next();
				String tempValue = appId + "-" + appVer + "-" + sdkVersion + "-"
						+ packageName + "-" + appKey;
				if (tempValue.equals(element.getKey())) {
					return;
				}
			}
		}
		AppInfoJson appInfo = new AppInfoJson();
		appInfo.setAppVersion(appVer);
		appInfo.setAppId(appId);
		appInfo.setPack(packageName);
		appInfo.setSdkVersion(sdkVersion);

		String content = appInfo.toJson();
		String sign = null;
		try {
			JSONObject dataObject = new JSONObject(content);
			sign = PayloadBuilder.sign(dataObject,
					appKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		appInfo.setSignature(sign);
		CodeInfo message = new CodeInfo();
		message.setType(12);
		message.setContent(appInfo.toAltJson());
		message.setKey(appId + "-" + appVer + "-" + sdkVersion + "-"
				+ packageName + "-" + appKey);
		queueMessage(message);
	}

	public void reportActive(long appId, String appKey) {
		CommonJson info = new CommonJson();
		info.setAppId(appId);
		String content = info.toJson();
		String sign = null;
		try {
			JSONObject dataObject = new JSONObject(content);
			sign = PayloadBuilder.sign(dataObject,
					appKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		info.setSignature(sign);
		CodeInfo message = new CodeInfo();
		message.setType(13);
		message.setContent(info.toAltJson());
		queueMessage(message);
	}

	public void reportInactive(long appId, String appKey) {
		CommonJson info = new CommonJson();
		info.setAppId(appId);
		String content = info.toJson();
		String sign = null;
		try {
			JSONObject dataObject = new JSONObject(content);
			sign = PayloadBuilder.sign(dataObject,
					appKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		info.setSignature(sign);
		CodeInfo message = new CodeInfo();
		message.setType(17);
		message.setContent(info.toAltJson());
		queueMessage(message);
	}

	public boolean isSocketConnected() {
		if (connection != null)
			return connection.isConnected();
		return false;
	}

	public String getNetworkName() {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			if (wifi != null && wifi == NetworkInfo.State.CONNECTED)
				return "wifi";
			// Without Wi-Fi, it returns the active network's extra info in lower case. If that is
			// null, or any exception occurs (such as no active network), it returns "mobile".
			NetworkInfo aNet = manager.getActiveNetworkInfo();
			String gprs = aNet.getExtraInfo();
			if (gprs != null)
				return gprs.toLowerCase();
		} catch (Exception e) {

		}
		return "mobile";
	}

	public void reportClick(long appId, String messageId) {
		AckJson info = new AckJson();
		info.setAppId(appId);
		info.setMessageId(messageId);
		CodeInfo message = new CodeInfo();
		message.setType(16);
		// Unlike the other reports, the click acknowledgement is sent as plain unsigned JSON.
		message.setContent(info.toJson());
		queueMessage(message);
	}

	public boolean isRegistered() {
		return registered;
	}
}
