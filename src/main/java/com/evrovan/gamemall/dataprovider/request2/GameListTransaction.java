/*
 * Fetches one page of list data by filling an offset into ApiUrls.newsIndexPath and parsing the
 * reply object with JsonParser.parseNewsPage. The offset lives in the path, so buildParams adds
 * nothing.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameListTransaction extends ObjectRequestBase {
	
	private String  offset;  //偏移量
	
	public GameListTransaction(RequestCallback callback,Integer offset) {
		super(callback);
		// Stored as text for path substitution; a null Integer becomes the text "null".
		this.offset="" + offset;
	}
	
	private String buildPath(){
		// For offset 20, each ${offset} in the path template becomes 20.
		return ApiUrls.newsIndexPath.replace("${offset}", this.offset);
	}

	@Override
	public Response parseResponse(JSONObject data) {
		Response response = new Response();
		
		try {
			// A null reply still ends with code 200 and no data.
			if (data != null) {
				response.setData(JsonParser.parseNewsPage(data));
			}
		} catch (JSONException e) {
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
		String path = buildPath();
		
		return GameApplication.devServerUrl + path;
	}

	@Override
	public String getUrl() {
		String path = buildPath();
		 
		return GameApplication.serverUrl + path;
	}
}
