package com.evrovan.udp.push.payload;

/**
 * 客户端相关信息存放进这个类
 */
public class ClientInfo {
	/**
	 * Plain holder; accountName and region have setters only, with no getters.
	 */
	private String accountName;
	private String accountId;
	private String token;
	private String region;
	private String locale;
	private String carrier;
	private String network;
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getToken() {
		return token;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getLocale() {
		return locale;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNetwork() {
		return network;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

}
