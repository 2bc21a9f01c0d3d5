/*
 * Serializes a package name plus appid and stamp, with sig added in the alternate form. Each
 * output method resets its builder first, so repeated calls start clean.
 */
package com.evrovan.udp.push.payload;

public class PackJson extends AppIdJson {

	private String pack;

	@Override
	public String toJson() {
		secondaryBuilder = new StringBuilder("");
		appendStringAlt("pack", getPack());
		return super.toJson();
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	@Override
	public String toAltJson() {
		primaryBuilder = new StringBuilder("");
		appendString("pack", getPack());
		return super.toAltJson();
	}

	public String getPack() {
		return pack;
	}

}
