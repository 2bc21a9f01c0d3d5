/*
 * Fetches the carousel banner list and turns each element of the returned JSON array into a
 * Carousel. parseResponse walks the array once and copies only the keys that are present and
 * non-null. The list becomes the response data only after every element has parsed. URLs are the
 * carousel path added to either the dev or the production server base, and no query parameters are
 * sent.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.entity.Carousel;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListRequest extends ArrayRequestBase{

    /**
     * Returned by getLogTag so that log output is labelled with this class's simple name.
     */
    protected String logTag = BannerListRequest.class.getSimpleName();
    
    public BannerListRequest(RequestCallback callback) {
        super(callback);
        // Caching is switched off, so each request goes back to the server rather than reusing a
        // stored reply.
        setShouldCache(false);
    }

    @Override
    public Response parseResponse(JSONArray jsonArray) {
        Response response = new Response();
        // A null or empty array skips parsing and still falls through to code 200, with no data
        // set.
        if(null != jsonArray && jsonArray.length() > 0) {
            try {
                List<Carousel> carousels = new ArrayList<Carousel>();
                for(int i = 0 ; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Carousel carousel = new Carousel();
                    // Maps the type string to a number: "http_url" gives 1, "app" gives 2 and "zt"
                    // gives 3. Any other string, or a missing key, leaves type as new Carousel()
                    // set it.
                    if(!json.isNull("type")) {
                        String type = json.getString("type");
                        if("http_url".equals(type)) {
                            carousel.type = 1;
                        }
                        if("app".equals(type)) {
                            carousel.type = 2;
                        }
                        if("zt".equals(type)) {
                            carousel.type = 3;
                        }
                    }
                    if(!json.isNull("app")) {
                        // A non-object "app" value throws JSONException here and ends up in the
                        // catch below, failing the whole list.
                        carousel.game = JsonParser.parseGame(json.getJSONObject("app"));
                    }
                    if(!json.isNull("url")) {
                        carousel.url = json.getString("url");
                    }
                    if(!json.isNull("img")) {
                        carousel.img = json.getString("img");
                    }
                    // id carries the topic id of a "zt" banner (opened as Topic("zt_" + id)).
                    if(!json.isNull("id")) {
                        carousel.id = json.getString("id");
                    }
                    if(!json.isNull("gid")) {
                        carousel.gid = json.getString("gid");
                    }
                    if(!json.isNull("name")) {
                        carousel.name = json.getString("name");
                    }
                    if(!json.isNull("desc")) {
                        carousel.description = json.getString("desc");
                    }
                    
                    carousels.add(carousel);
                }
                // Set only after the loop finishes, so a failure on any element leaves no partial
                // list on the response.
                response.setData(carousels);
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed element yields code -3 with its standard message and returns early,
                // so the success code below is never applied.
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3 , ""));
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
        return GameApplication.devServerUrl + ApiUrls.carouselJsonPath;
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + ApiUrls.carouselJsonPath;
    }
    
    @Override
    public String getLogTag() {
        return logTag;
    }
}
