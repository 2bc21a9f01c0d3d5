/*
 * Loads one item by id. buildPath puts the id into the ztPath template, and the result is added to
 * the dev or production base URL. The reply object is parsed with JsonParser.parseAlbum.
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

public class ItemDetailRequest extends ObjectRequestBase{

    private String itemId;
    
    public ItemDetailRequest(RequestCallback callback , String itemId) {
        super(callback);
        this.itemId = itemId;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        Response response = new Response();
        // A null object skips parsing and still reports code 200 with no data.
        if(null != jsonObject) {

            try {
                response.setData(JsonParser.parseAlbum(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3 , ""));
                // On a parse error the -3 code is returned at once instead of falling through to
                // 200.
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
        String urlPath = buildPath();
        return GameApplication.devServerUrl + urlPath;
    }

    @Override
    public String getUrl() {
        String urlPath = buildPath();
        return GameApplication.serverUrl + urlPath;
    }

    /**
     * Shared by both URL getters, so the test and production URLs differ only in their base.
     * String.replace substitutes every occurrence of the literal ${id}; for example, itemId "42"
     * turns each ${id} into 42.
     */
    private String buildPath() {
        String urlPath = ApiUrls.ztPath;
        urlPath = urlPath.replace("${id}", itemId);
        return urlPath;
    }

}
