/*
 * Fetches one game's details. The gid is substituted into the game path template and appended to
 * the development or production server base. parseResponse passes the whole JSON object to
 * JsonParser.parseGameDetail and stores the result. A null object gives a success Response with no
 * data, and a JSONException gives code -3.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailTask  extends ObjectRequestBase{
    private String gid;
    public GameDetailTask(RequestCallback callback,String gid) {
        super(callback);
        this.gid = gid;
    }

    @Override
    public Response parseResponse(JSONObject jobj) {
        Response response = new Response();
        if(jobj != null) {
            try {
                response.setData(JsonParser.parseGameDetail(jobj));
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3,""));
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
    private String buildPath() {
        // Replaces each "${gid}" in the template with the constructor's gid; a null gid makes
        // String.replace throw NullPointerException.
        return ApiUrls.gamePath.replace("${gid}", gid);
    }

    @Override
    public String getTestUrl() {
        String path=buildPath();
        return GameApplication.devServerUrl+path;
    }

    @Override
    public String getUrl() {
        String path=buildPath();
        return GameApplication.serverUrl+path;
    }

}
