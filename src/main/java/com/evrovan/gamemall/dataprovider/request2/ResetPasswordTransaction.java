/*
 * Parses the reset-password reply envelope into a Response. The code and message come from the
 * optional error object, and the data string, when present, becomes the response data.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码事务
 *
 */
public class ResetPasswordTransaction extends ObjectRequestBase {
	
	private static final String TAG = ResetPasswordTransaction.class.getSimpleName();

	public ResetPasswordTransaction(RequestCallback callback) {
		super(callback);
	}

	/**
	 * {"error":{"code":"0","message":""},"data":"value"} 
	 */
	@Override
	public Response parseResponse(JSONObject obj) {
		Response response = new Response();
		String message = "";
		// Without an error object, the reply is treated as code 200 with an empty message.
		int errCode = 200;

		try {
			String data=null;
			if (!obj.isNull("error")) {
				JSONObject error = obj.getJSONObject("error");
				if (!error.isNull("code")) {
					// getInt also converts a numeric string, so the documented code "0" yields 0,
					// not the default 200.
					errCode = error.getInt("code");
				}
				if (!error.isNull("message")) {
					message = error.getString("message");
				}
			}
			if (!obj.isNull("data")) {
				data=obj.getString("data");
				response.setData(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(-3);
			response.setMessage(ErrorMessages.getMessage(
					-3, ""));
			return response;
		}

		// The parsed code and message are applied only after parsing succeeds.
		response.setCode(errCode);
		response.setMessage(message);
		return response;
	}

	@Override
	public void buildParams() {

	}

	@Override
	public String getTestUrl() {
		return "http://dev.games.example/user/resetPasswordMobile.do";
	}

	@Override
	public String getUrl() {
		return "http://games.example/user/resetPasswordMobile.do";
	}

}
