/*
 * Sends the username to the check-username endpoint and turns the reply envelope into a Response.
 * The code and message come from the optional error object, and the data is the integer in data;
 * buildParams supplies the single parameter, and parseResponse reports code -3 when the JSON can't
 * be read.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证用户名事务
 *
 */
public class CheckUsernameTransaction extends ObjectRequestBase {
	
	private String username;

	public CheckUsernameTransaction(RequestCallback callback, String username) {
		super(callback);

		this.username = username;
	}

	/**
	 * 格式 {"error":{"code":...,"message":...},"data":...}
	 */
	@Override
	public Response parseResponse(JSONObject obj) {
		Response response = new Response();

		try {
			// Defaults apply when parts are absent: a reply without an error object gives code 200
			// and an empty message, and one without data leaves data null.
			String message = "";
			int errCode = 200;
			Integer resp=null;

			if (!obj.isNull("error")) {
	            JSONObject error = obj.getJSONObject("error");
	            if (!error.isNull("code")) {
		            errCode = error.getInt("code");
	            }
		        if (!error.isNull("message")) {
		        	message = error.getString("message");
	            }
            }
	        if (!obj.isNull("data")) {
	        	// A data value that can't be read as an int throws and ends in the catch below
	        	// with code -3.
	        	resp=obj.getInt("data");
            }
	        
			response.setCode(errCode);
			response.setMessage(message);
			response.setData(resp);

		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(-3);
			response.setMessage(ErrorMessages.getMessage(
					-3, ""));
			return response;
		}

		return response;
	}

	@Override
	public void buildParams() {
		putParam("username", username);
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl + "/user/checkUsername.do";
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl + "/user/checkUsername.do";
	}

}
