/*
 * Fetches the category list from the server as a JSON array and turns each element into a
 * Category, wrapped in a Response. The request sends no parameters. Its address is the categories
 * path appended to either the development or the production server base, and getTestUrl and getUrl
 * pick which. parseResponse reports success, or a parse error with code -3, through the Response's
 * code and message.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.dataprovider.entity.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取分类信息
 */
public class CategoryListTask extends ArrayRequestBase {
    /**
     * Tag returned by getLogTag, set to the simple class name.
     */
    protected String logTag = CategoryListTask.class.getSimpleName();

    public CategoryListTask(RequestCallback callback) {
        super(callback);
    }

    @Override
    public Response parseResponse(JSONArray jarray) {
        Response response = new Response();
        // A null or empty array skips parsing and falls through to the success code, leaving the
        // data unset.
        if (jarray != null && jarray.length() > 0) {
            try {
                List<Category> categories = new ArrayList<Category>();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject temp = jarray.getJSONObject(i);
                    // Defaults used when a key is absent or holds JSON null, so a partial element
                    // still yields a Category instead of failing.
                    String name = "";
                    Integer cateId = 0;
                    Integer count = 0;
                    String img = "";
                    String desc = "";

                    if (!temp.isNull("name"))
                        name = temp.getString("name");
                    if (!temp.isNull("cateId"))
                        cateId = temp.getInt("cateId");
                    if (!temp.isNull("count"))
                        count = temp.getInt("count");
                    if (!temp.isNull("img"))
                        img = temp.getString("img");
                    if (!temp.isNull("desc"))
                        desc = temp.getString("desc");

                    categories.add(new Category(name, cateId, count, img, desc));
                }
                response.setData(categories);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3, ""));
                return response;
            }
        }
        // Reached both on success and on empty input.
        response.setCode(200);
        response.setMessage("");
        return response;
    }

    @Override
    public void buildParams() {

    }

    @Override
    public String getTestUrl() {
        return GameApplication.devServerUrl + ApiUrls.categoriesPath;
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + ApiUrls.categoriesPath;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

}
