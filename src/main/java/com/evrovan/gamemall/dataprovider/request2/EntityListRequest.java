/*
 * Requests the topic index list and converts each array element with JsonParser.parseTopic,
 * keeping the results in array order. A null or empty array returns code 200 without data, and any
 * JSONException returns code -3 and drops the list.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps each array element through JsonParser.parseTopic into an untyped list; caching is off.
 */
public class EntityListRequest extends ArrayRequestBase{

    /**
     * Read by getLogTag to label this request's log output.
     */
    protected String logTag = EntityListRequest.class.getSimpleName();
    
    public EntityListRequest(RequestCallback callback) {
        super(callback);
        setShouldCache(false);
    }

    @Override
    public Response parseResponse(JSONArray jsonArray) {
        Response response = new Response();
        if(null != jsonArray && jsonArray.length() > 0) {
            try {
                // Typed as Object so it can hold whatever parseTopic returns for each element.
                List<Object> topics = new ArrayList<Object>();
                for(int i = 0 ; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    topics.add(JsonParser.parseTopic(json));
                }
                // Attached only after every element has parsed, so the response never carries a
                // partial list.
                response.setData(topics);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3 , ""));
                // The early return keeps the error code from being overwritten with 200 below.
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
        return GameApplication.devServerUrl + ApiUrls.ztIndexPath;
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + ApiUrls.ztIndexPath;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

}
