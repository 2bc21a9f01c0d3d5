/*
 * Searches games by keyword against ApiUrls.searchPath and turns the searchList array of the reply
 * into a list of Game objects through JsonParser.parseGame.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTransaction extends ObjectRequestBase {

	private String keyword;
	
	public SearchTransaction(RequestCallback callback, String keyword) {
		super(callback);
		this.keyword = keyword;
	}

	@Override
	public Response parseResponse(JSONObject data) {
		AppLog.info(tag, "parseData:" + data);
		
		Response response = new Response();
		
		try {
			// A reply without searchList gives code 200 and no data, not an empty list.
			if (!data.isNull("searchList")) {
				JSONArray array = data.getJSONArray("searchList");
				if (array != null) {
					List<Game> list = new ArrayList<Game>();
					for (int i=0; i<array.length(); i++) {
						Game game = JsonParser.parseGame(array.getJSONObject(i));
						// Elements that parseGame returns as null are dropped, so the list can be
						// shorter than the array.
						if (game != null) {
							list.add(game);
						}
					}
					
					response.setData(list);
				}
			}
		} catch (Exception e) {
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
		// The wd parameter is sent only for a non-blank keyword, and then untrimmed; a keyword of
		// only spaces sends no wd at all.
		if (keyword != null && !"".equals(keyword.trim())) {
			putParam("wd", keyword);
		}
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl + ApiUrls.searchPath;
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl + ApiUrls.searchPath;
	}
}
