/*
 * Fetches the list of game tags as a JSON array and turns each element into a NameValue made from
 * its "name" and "weight". No parameters are sent, and the address is the tags path on the
 * development or production server. A null or empty array gives a success Response with no data.
 * Any element that fails to parse turns the whole result into code -3.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.dataprovider.entity.NameValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取游戏 tag
 */
public class TagListTask extends ArrayRequestBase {
    /**
     * Tag returned by getLogTag.
     */
    protected String logTag = TagListTask.class.getSimpleName();

    public TagListTask(RequestCallback callback) {
        super(callback);
    }

    @Override
    public Response parseResponse(JSONArray jarray) {
        Response response = new Response();
        if(jarray != null && jarray.length() != 0) {
            try {
                List<NameValue> tags = new ArrayList<NameValue>();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject temp = jarray.getJSONObject(i);
                    // Both fields default to empty strings, so an element with neither key yields
                    // ("", "") instead of failing.
                    String name = "";
                    String value = "";
                    if (!temp.isNull("name"))
                        name = temp.getString("name");
                    if (!temp.isNull("weight"))
                        value = temp.getString("weight");

                    tags.add(new NameValue(name, value));
                }
                response.setData(tags);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3, ""));
                return response;
            }
        }
            // Reached on success and on empty input, with an empty message.
            response.setCode(200);
            response.setMessage("");
        return response;
    }

    @Override
    public void buildParams() {

    }

    @Override
    public String getTestUrl() {
        return GameApplication.devServerUrl + ApiUrls.tagsPath;
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + ApiUrls.tagsPath;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }
}
