/*
 * Base for the payload JSON classes, with two builders behind two outputs. toJson reads
 * secondaryBuilder, which appendLong and appendStringAlt fill. toAltJson reads primaryBuilder,
 * which appendString and appendLongAlt fill. Each append leaves a trailing comma, and the output
 * methods strip the last one. Both builders start null, so subclasses must create the right one
 * first.
 */
package com.evrovan.udp.push.payload;

/**
 * 顶层基础JSON结构
 * 
 * JSON builder 通过内部的builder进行JSON格式的化
 */

public abstract class JsonBuilder {

	protected StringBuilder primaryBuilder = null;
	protected StringBuilder secondaryBuilder = null;
	protected long timestamp;
	protected final String quote = "\"";

	public String toJson() {
		// The stamp goes last. If secondaryBuilder holds "appid":5, it becomes
		// "appid":5,"stamp":1000, and the output is {"appid":5,"stamp":1000}.
		appendLong("stamp", getTimestamp());
		// 去掉末尾多余的逗号
		return "{"
				+ secondaryBuilder.substring(0, secondaryBuilder.length() - 1)
				+ "}";
	}

	protected void appendLong(String key, long value) {
		secondaryBuilder.append(quote).append(key).append(quote).append(":")
				.append(value).append(",");
	}

	protected void appendString(String key, String value) {
		primaryBuilder.append(quote).append(key).append(quote).append(":")
				.append(quote).append(value).append(quote).append(",");
	}

	public String toAltJson() {
		appendLongAlt("stamp", getTimestamp());
		return "{" + primaryBuilder.substring(0, primaryBuilder.length() - 1)
				+ "}";
	}

	protected void appendLongAlt(String key, long value) {
		primaryBuilder.append(quote).append(key).append(quote).append(":")
				.append(value).append(",");
	}

	protected void appendStringAlt(String key, String value) {
		secondaryBuilder.append(quote).append(key).append(quote).append(":")
				.append(quote).append(value).append(quote).append(",");
	}

	public long getTimestamp() {
		// The stamp is fixed on first use, so every later toJson or toAltJson call on the same
		// object reuses it.
		if (timestamp == 0) {
			timestamp = System.currentTimeMillis();
		}
		return timestamp;
	}
}
