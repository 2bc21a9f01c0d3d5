/*
 * Turns bodies received on the push connection into ClientInfo or PushMessage beans; a body that
 * isn't a JSON object, or any exception while reading it, is printed and yields null.
 */
package com.evrovan.udp.push.parser;

import com.evrovan.udp.push.payload.ClientInfo;
import com.evrovan.udp.push.payload.PushMessage;

import org.json.JSONObject;

/**
 * 解析Push长连接上服务器发来的消息体
 */
public class JsonParser {

	/**
	 * 推送消息（类型0x0E）：
	 * {"msgid":"m0001","appid":"123","type":"1","payload":"...","notification":{...},"key":""}
	 * type："0"数据/"1"通知；notification为对象或JSON字符串；key为通知的key值。
	 * 不是JSON对象时返回null。
	 */
	public static ClientInfo parseClientInfo(String content) {
		try {
			JSONObject json = new JSONObject(content);
			ClientInfo info = new ClientInfo();
			info.setMessageId(getString(json, "msgid", null));
			info.setAppId(getString(json, "appid", null));
			info.setType(getString(json, "type", null));
			info.setPayload(getString(json, "payload", null));
			info.setNotification(getString(json, "notification", null));
			// key alone falls back to an empty string, so a message without a key gives "" rather
			// than null.
			info.setKey(getString(json, "key", ""));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 请求的回应（类型0x14）：
	 * {"op":"login|bind|unbind","code":200,"clientid":"..","interval":"240","appid":123,"msg":"..","retry":"30"}
	 * interval为心跳间隔（秒），retry为1017时等待的分钟数。
	 * 没有op时返回null（忽略）。
	 */
	public static PushMessage parsePushMessage(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.isNull("op")) {
				return null;
			}
			PushMessage message = new PushMessage();
			message.setOp(json.getString("op"));
			// optInt and optLong also convert numeric strings, so "code":"200" gives 200; a
			// missing or non-numeric value gives 0.
			message.setCode(json.optInt("code", 0));
			message.setClientId(getString(json, "clientid", null));
			// interval and retry fall back to "" and "0", so those two are never null.
			message.setInterval(getString(json, "interval", ""));
			message.setAppId(json.optLong("appid", 0));
			message.setMsg(getString(json, "msg", null));
			message.setRetry(getString(json, "retry", "0"));
			return message;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String getString(JSONObject json, String key, String fallback) {
		if (json.isNull(key)) {
			return fallback;
		}
		// Non-string values come back as their text, e.g. 240 as "240" and an object as its JSON;
		// absent or JSON null gives the fallback.
		return json.opt(key).toString();
	}
}
