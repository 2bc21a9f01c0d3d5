/*
 * Fetches the recommendation array from ApiUrls.recommendPath and converts it with
 * JsonParser.parseGameGroups into the Response data, adding no request parameters.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendTransaction extends ArrayRequestBase {
	
	protected String logTag=RecommendTransaction.class.getSimpleName();
	
	public RecommendTransaction(RequestCallback callback){
		super(callback);
	}

	@Override
	public Response parseResponse(JSONArray data) {
		Response response = new Response();
		try {
			AppLog.debug("RecommendTranscation", "jarray:" + data);
			// The array is handed over without a null or empty check, so the result in those cases
			// depends on parseGameGroups.
			response.setData(JsonParser.parseGameGroups(data));
		} catch (JSONException e) {
			// A JSON error yields code -3 and no data; otherwise the code is 200 with an empty
			// message.
			e.printStackTrace();
			response.setCode(-3);
			response.setMessage(ErrorMessages.getMessage(-3, ""));
			return response;
		}
		
		response.setCode(200);
		response.setMessage("");
		return response;
	}

	@Override
	public void buildParams() {
		
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl + ApiUrls.recommendPath;
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl + ApiUrls.recommendPath;
	}

	@Override
	public String getLogTag() {
		return logTag;
	}
	
}
