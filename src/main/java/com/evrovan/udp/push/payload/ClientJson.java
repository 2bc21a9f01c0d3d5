/*
 * Builds the client JSON by hand. Identifiers, stamp, SDK version, binds and app are written as
 * quoted strings, and the device details as a nested object. Device data is read once, in the
 * constructor, through AppUtils, so every later toJson call reuses that snapshot. toJson starts a
 * new builder on each call and writes the fields in a fixed order.
 */
package com.evrovan.udp.push.payload;

import android.content.Context;

import com.evrovan.udp.push.util.AppUtils;
import com.evrovan.udp.push.util.Strings;

/**
 * 用户相关信息通过这个类包进
 */
public class ClientJson {
	private String udid; // 设备ID
	private String uid;
	private String clientId;
	private String stamp;
	private String sdkVersion; // sdk的版本
	private String binds;
	private String app;
	private DeviceInfo deviceInfo;

	protected final String quote = "\"";

	protected StringBuilder builder = new StringBuilder("");

	public ClientJson(Context context) {
		deviceInfo = AppUtils.getDeviceInfo(context);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Writes "key":"value" with no trailing comma, since toJson adds the separators itself. A null
	 * value comes out as the quoted text "null".
	 */
	protected void appendString(String key, String value) {
		if (!Strings.isEmpty(key))
			builder.append(quote).append(key).append(quote).append(":")
					.append(quote).append(value).append(quote);
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	// value 原样写入（不加引号），用于嵌套的JSON
	protected void appendRaw(String key, String value) {
		if (!Strings.isEmpty(key)) {
			builder.append(quote).append(key).append(quote).append(":")
					.append(value);
		}
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getBinds() {
		return binds;
	}

	public void setBinds(String binds) {
		this.binds = binds;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String toJson() {
		builder = new StringBuilder("");
		builder.append("{");

		// The uid and its comma are written only when uid is set, so the object never begins with
		// a stray comma; every other field is always written.
		if (getUid() != null) {
			appendString("uid", getUid());
			builder.append(",");
		}

		appendString("udid", getUdid());
		builder.append(",");
		appendString("clientid", getClientId());
		builder.append(",");
		appendString("stamp", getStamp());
		builder.append(",");
		appendString("sdk_version", getSdkVersion());
		builder.append(",");
		appendString("binds", getBinds());
		builder.append(",");
		appendString("app", getApp());
		builder.append(",");
		// This is the last field, so no comma follows it; deviceInfo must be non-null at this
		// point.
		appendRaw("device", deviceInfo.toJson());
		builder.append("}");
		return builder.toString();
	}
}
