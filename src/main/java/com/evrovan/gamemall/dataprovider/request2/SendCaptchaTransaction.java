/*
 * Asks the server to send a registration captcha to a mobile number. buildParams sends gid,
 * source, udid and mobile, plus an api_token that CommonUtils.makeApiToken computes over the
 * sorted, URL-encoded pairs. parseResponse takes the code and message from the optional error
 * object and sets data only for a result of ok.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.net.URLEncoder;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码事务
 *
 */
public class SendCaptchaTransaction extends ObjectRequestBase {
	private String gid;
	private String source;
	private String udid;
	private String mobile;

	/**
	 * Arguments arrive as udid, source, gid, mobile, an order that differs from the field
	 * declarations.
	 */
	public SendCaptchaTransaction(RequestCallback callback, String udid, String source, String gid, String mobile) {
		super(callback);

		this.gid = gid;
		this.source = source;
		this.udid = udid;
		this.mobile=mobile;
	}

	/**
	 * {"error":{"code":"0","message":""},"result":"value"} 
	 */
	@Override
	public Response parseResponse(JSONObject obj) {
		Response response = new Response();
		String message = "";
		int errCode = 200;
		try {
			if (!obj.isNull("error")) {
				JSONObject error = obj.getJSONObject("error");
				if (!error.isNull("code")) {
					errCode = error.getInt("code");
				}
				if (!error.isNull("message")) {
					message = error.getString("message");
				}
			}
			if (!obj.isNull("result")) {
				String value=obj.getString("result");
				// Any result other than ok leaves data null, while the code still comes from the
				// error object and defaults to 200.
				if("ok".equals(value)){
					response.setData(value);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(-3);
			response.setMessage(ErrorMessages.getMessage(
					-3, ""));
			return response;
		}

		response.setCode(errCode);
		response.setMessage(message);
		return response;
	}

	@Override
	public void buildParams() {
		putParam("gid", gid);
		putParam("source", source);
		putParam("udid", udid);
		putParam("mobile", mobile);
		
		// The TreeSet sorts entries as text, so the token input is gid, mobile, source, udid,
		// whatever order they are added in.
		SortedSet<String> params=new TreeSet<String>();
		try{
			params.add("gid="+URLEncoder.encode(gid, "utf-8"));
			params.add("source="+URLEncoder.encode(source, "utf-8"));
			params.add("udid="+URLEncoder.encode(udid, "utf-8"));
			params.add("mobile="+URLEncoder.encode(mobile, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		putParam("api_token", CommonUtils.makeApiToken(params));
	}

	@Override
	public String getTestUrl() {
		return "http://dev.app.games.example/api/v1/register/sms/send_captcha";
	}

	@Override
	public String getUrl() {
		return "http://api.app.games.example/api/v1/register/sms/send_captcha";
	}

}
