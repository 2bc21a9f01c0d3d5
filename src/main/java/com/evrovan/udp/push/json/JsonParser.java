/*
 * Reads HTTP response bodies into KeyValue or NameValue beans, taking every field as text whatever
 * its JSON type; a body that doesn't parse is printed and gives null.
 */
package com.evrovan.udp.push.json;

import com.evrovan.udp.push.payload.KeyValue;
import com.evrovan.udp.push.payload.NameValue;

import org.json.JSONObject;

/**
 * 解析Push配置与设备上报的HTTP返回
 *
 * 返回体：{"code":"200","msg":"ok","data":{"ip":"push.example","port":"9000"}}
 * （code可为数字或字符串；data可为对象或JSON字符串，设备上报时可省略）
 */
public class JsonParser {

	/**
	 * code为字符串形式，data为JSON文本；不是JSON对象时返回null。
	 */
	public static KeyValue parseKeyValue(String content) {
		try {
			JSONObject json = new JSONObject(content);
			KeyValue result = new KeyValue();
			result.setCode(getString(json, "code"));
			result.setMsg(getString(json, "msg"));
			result.setData(getString(json, "data"));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * ip为Push服务器地址，port为端口（数字）；不是JSON对象时返回null。
	 */
	public static NameValue parseNameValue(String content) {
		try {
			JSONObject json = new JSONObject(content);
			NameValue result = new NameValue();
			result.setIp(getString(json, "ip"));
			result.setPort(getString(json, "port"));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String getString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return null;
		}
		// opt(key).toString() gives the text form: a numeric code 200 becomes "200" and a data
		// object becomes its JSON text; absent or JSON null keys give null.
		return json.opt(key).toString();
	}
}
