/*
 * Fetches the list from the rankingPath2214 endpoint and hands the whole array to
 * JsonParser.parseGames. It sends no parameters and keeps the base class caching behaviour.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the hot ranking array through JsonParser.parseGames.
 */
public class GameTagListRequest extends ArrayRequestBase{

    /**
     * Returned by getLogTag to label log output.
     */
    protected String logTag = GameTagListRequest.class.getSimpleName();

    public GameTagListRequest(RequestCallback callback) {
        super(callback);
    }

    @Override
    public Response parseResponse(JSONArray jsonArray) {
        Response response = new Response();
        // Null or empty input skips parsing and still reports code 200 without data.
        if(null != jsonArray && jsonArray.length() > 0) {
            try {
                response.setData(JsonParser.parseGames(jsonArray));
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3 , ""));
                // Returning here keeps the -3 error from being replaced by the 200 set below.
                return response;
            }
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
        return GameApplication.devServerUrl + ApiUrls.rankingPath2214;
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + ApiUrls.rankingPath2214;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

}
