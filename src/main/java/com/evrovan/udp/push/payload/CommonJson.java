package com.evrovan.udp.push.payload;

/**
 * 只包含appid（及签名）和时间戳的JSON结构
 */
public class CommonJson extends AppIdJson {

	/**
	 * Clears the secondary builder so only appid and stamp are written.
	 */
	@Override
	public String toJson() {
		secondaryBuilder = new StringBuilder("");
		return super.toJson();
	}

	@Override
	public String toAltJson() {
		// Clears the primary builder so only appid, sig and stamp are written.
		primaryBuilder = new StringBuilder("");
		return super.toAltJson();
	}
}
