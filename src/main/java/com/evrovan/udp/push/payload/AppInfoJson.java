/*
 * Serializes app version, SDK version and package, then appid and stamp; toAltJson adds sig as
 * well.
 */
package com.evrovan.udp.push.payload;

/**
 * app相关信息通过这个类包进消息内
 */
public class AppInfoJson extends AppIdJson {
	private String appVersion;
    private String sdkVersion;
    private String pack;

	@Override
	public String toJson() {
		// The Alt appenders write into secondaryBuilder, which JsonBuilder.toJson reads. With
		// versions "1.0" and "2.1", pack "p", appid 7 and stamp 100, the result is
		// {"app_version":"1.0","sdk_version":"2.1","pack":"p","appid":7,"stamp":100}.
		secondaryBuilder = new StringBuilder("");
		appendStringAlt("app_version", getAppVersion());
        appendStringAlt("sdk_version", getSdkVersion());
        appendStringAlt("pack", getPack());
        return super.toJson();
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public String toAltJson() {
		// This mirrors toJson, but on primaryBuilder, which is where appendString writes.
		primaryBuilder = new StringBuilder("");
        appendString("app_version", getAppVersion());
        appendString("sdk_version", getSdkVersion());
        appendString("pack", getPack());
        return super.toAltJson();
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getPack() {
		return pack;
	}
}
