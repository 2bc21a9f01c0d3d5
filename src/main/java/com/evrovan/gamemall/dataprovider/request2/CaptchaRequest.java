/*
 * Fetches a captcha with no request parameters and turns the JSON reply into a Response whose data
 * is a KeyValue, with the image url as key and the captcha_id as value. An optional "error" object
 * overrides the default code 200 and empty message.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.entity.KeyValue;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaRequest extends ObjectRequestBase {
	public CaptchaRequest(RequestCallback callback) {
		super(callback);
		setShouldCache(false);
	}

	@Override
	public void buildParams() {
		//no params.
	}

	@Override
	public Response parseResponse(JSONObject response) {
		Response r = new Response();
		// Stays 200 unless error.code is present; for example {"error":{"code":401}} yields code
		// 401, and the KeyValue is still attached.
		int code = 200;
		String message = "";

		KeyValue kv = new KeyValue();

		try {
			if (!response.isNull("error")) {
				JSONObject errorObj = response.getJSONObject("error");
				if (!errorObj.isNull("code")) {
					code = errorObj.getInt("code");
				}
				if (!errorObj.isNull("message")) {
					message = errorObj.getString("message");
				}
			}

			if (!response.isNull("captcha_id")) {
				String id = response.getString("captcha_id");
				kv.setValue(id);
			}
			if (!response.isNull("url")) {
				String url = response.getString("url");
				kv.setKey(url);
			}

			r.setData(kv);
		} catch (JSONException e) {
			// Any unreadable field, such as a non-numeric error.code, replaces the whole result
			// with code -3 and its standard message, and no data is attached.
			e.printStackTrace();
			r.setCode(-3);
			r.setMessage(ErrorMessages.getMessage(-3, ""));
			return r;
		}
		r.setCode(code);
		r.setMessage(message);
		return r;
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl
				+ "/app/captcha.do";
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl
				+ "/app/captcha.do";
	}
}
