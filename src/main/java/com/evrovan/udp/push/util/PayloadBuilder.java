/*
 * Computes a request signature from a JSON object's top-level fields and the app key. It returns
 * null when hashing or encoding fails, so callers must handle a null result.
 */
package com.evrovan.udp.push.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息签名（sig）：把JSON的各键按字典序排列，拼成 k1=v1&k2=v2...，末尾直接接上appkey，
 * 取UTF-8字节的MD5，输出32位小写十六进制。
 */
public class PayloadBuilder {

	public static String sign(JSONObject json, String appKey) {
		List<String> keys = new ArrayList<String>();
		// Only the top-level keys are collected; a nested object or array is appended as its JSON
		// text.
		for (Iterator<String> i = json.keys(); i.hasNext();) {
			keys.add(i.next());
		}
		Collections.sort(keys);
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			if (text.length() > 0) {
				text.append('&');
			}
			// opt gives the value's string form. For example {"b":2,"a":"x"} with key "k" signs
			// the text "a=x&b=2k".
			text.append(key).append('=').append(json.opt(key));
		}
		text.append(appKey == null ? "" : appKey);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte in 0..255, so every byte becomes exactly two
				// digits, for example -1 gives "ff" and 10 gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
