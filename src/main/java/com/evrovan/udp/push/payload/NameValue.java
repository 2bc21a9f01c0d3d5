/*
 * Plain holder of an ip and a port, both kept as strings with no validation.
 */
package com.evrovan.udp.push.payload;

/**
 * Plain ip and port pair.
 */
public class NameValue {

	private String ip;
	private String port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

}
