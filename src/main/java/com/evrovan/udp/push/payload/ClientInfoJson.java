/*
 * Serializes device id, optional uid, access point and SDK version, followed by appid and stamp.
 * toAltJson writes the same fields into primaryBuilder and adds sig.
 */
package com.evrovan.udp.push.payload;

/**
 * 客户端相关信息存放进这个类
 */
public class ClientInfoJson extends AppIdJson {
	private String udid; // 设备ID
	private String uid;
	private String apn; // 接入点
	/**
	 * The appkey is stored but never serialized.
	 */
	private String appKey; // 签名用的appkey
	private String sdkVersion; // sdk的版本

	@Override
	public String toJson() {
		secondaryBuilder = new StringBuilder("");
		appendStringAlt("udid", getUdid());
		// A null uid is left out entirely rather than written as "null". With uid null, udid "d",
		// apn "wifi", sdk "1", appid 3 and stamp 9, the result is
		// {"udid":"d","apn":"wifi","sdk_version":"1","appid":3,"stamp":9}.
		if (uid != null) {
			appendStringAlt("uid", getUid());
		}
		appendStringAlt("apn", getApn());
		appendStringAlt("sdk_version", getSdkVersion());
		return super.toJson();
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public String toAltJson() {
		// primaryBuilder is the target of appendString and the source that JsonBuilder.toAltJson
		// reads.
		primaryBuilder = new StringBuilder("");
		appendString("udid", getUdid());
		if (uid != null) {
			appendString("uid", getUid());
		}
		appendString("apn", getApn());
		appendString("sdk_version", getSdkVersion());
		return super.toAltJson();
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getUdid() {
		return udid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getApn() {
		return apn;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getUid() {
		return uid;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
}
