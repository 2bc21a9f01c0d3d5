/*
 * Sends a set of packages as the single "pkgs" string and returns the games in the reply's "data"
 * array, parsed with JsonParser.parseGames. The URL path comes from ApiUrls.scanPath, appended to
 * either the live or the dev server base.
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesRequest extends ObjectRequestBase {
	private String packages;

	public PackagesRequest(RequestCallback callback, String packages) {
		super(callback);
		this.packages = packages;
	}

	@Override
	public void buildParams() {
		putParam("pkgs", packages);
	}

	@Override
	public Response parseResponse(JSONObject response) {
		// String.valueOf logs a null response as "null", so it reaches the null check below.
		AppLog.debug("devlog1", String.valueOf(response));
		Response r = new Response();

		// A null reply skips parsing and still returns code 200 with no data.
		if(response!=null){
			try {
				// A missing "data" key throws and gives -3, while an empty array makes parseGames
				// return null, so the data is null with code 200.
				JSONArray data = response.getJSONArray("data");
				List<Game> games = JsonParser.parseGames(data);
				r.setData(games);
			} catch (JSONException e) {
				e.printStackTrace();
				r.setCode(-3);
				r.setMessage(ErrorMessages.getMessage(-3, ""));
				return r;
			}
		}
		r.setCode(200);
		r.setMessage("");
		return r;
	}

	private String buildPath() {
		return ApiUrls.scanPath;
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl + buildPath();
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl + buildPath();
	}

}
