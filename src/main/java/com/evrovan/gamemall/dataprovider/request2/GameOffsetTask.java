/*
 * Fetches a page from the guides index path for a given offset and returns what
 * JsonParser.parseNewsPage builds from the reply. The offset is turned into a string once, in the
 * constructor, and substituted into the path whenever a URL is requested. The development and
 * production addresses differ only in the server base.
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

public class GameOffsetTask  extends ObjectRequestBase{
    private String offset;
    public GameOffsetTask(RequestCallback callback,Integer offset) {
        super(callback);
        // String concatenation, so an offset of 0 becomes "0" and a null Integer becomes "null".
        this.offset = offset+"";
    }

    @Override
    public Response parseResponse(JSONObject jobj) {
        Response response = new Response();
        // A null object gives code 200 with no data; a JSONException gives code -3.
        if(jobj != null) {
            try {
                response.setData(JsonParser.parseNewsPage(jobj));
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
        // Every "${offset}" in the template is replaced with the stored string.
        return ApiUrls.guidesIndexPath.replace("${offset}", offset);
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
