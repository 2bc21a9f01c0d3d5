/*
 * Fetches one page of games for a category by putting the category id and offset into the category
 * path template. parseResponse builds a ListPage from the "games" array, which
 * JsonParser.parseGames parses, and stores the "remains" count as the page total. Either key may
 * be absent, leaving that ListPage field unset. A null object gives success with no data, and any
 * parse failure gives code -3.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.dataprovider.entity.ListPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按照分类拉取游戏
 */
public class GameListTask extends ObjectRequestBase {
    private String cateId;
    /**
     * Boxed value; a null offset becomes the text "null" in the path.
     */
    private Integer offset;

    public GameListTask(RequestCallback callback, String cateId, Integer offset) {
        super(callback);
        this.cateId = cateId;
        this.offset = offset;
    }

    @Override
    public void buildParams() {

    }

    private String buildPath() {
        // Both placeholders are replaced in turn. For example, cateId "7" and offset 20 put 7 in
        // place of ${cate_id} and 20 in place of ${offset}.
        String cateUrl = ApiUrls.categoryPath.replace("${cate_id}", cateId);
        cateUrl = cateUrl.replace("${offset}", offset + "");
        return cateUrl;
    }

    @Override
    public String getTestUrl() {
        String path = buildPath();
        return GameApplication.devServerUrl + path;
    }

    @Override
    public String getUrl() {
        String path = buildPath();
        return GameApplication.serverUrl + path;
    }

    @Override
    public Response parseResponse(JSONObject jobj) {
        Response response = new Response();
        if (jobj != null) {
            try {
                ListPage games = new ListPage();

                if (!jobj.isNull("games"))
                    games.setItems(JsonParser.parseGames(jobj.getJSONArray("games")));
                // The server's "remains" value is stored unchanged as the page total.
                if (!jobj.isNull("remains"))
                    games.setTotal(jobj.getInt("remains"));
                response.setData(games);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setCode(-3);
                response.setMessage(ErrorMessages.getMessage(-3, ""));
                return response;
            }
        }
        response.setCode(200);
        response.setMessage("");
        return response;
    }
}
