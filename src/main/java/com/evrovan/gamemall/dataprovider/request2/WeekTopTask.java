/*
 * Fetches the weekly top games, keeps those with a package name that is not installed on this
 * device, and returns up to four of them in random order. The constructor turns caching off
 * through setShouldCache(false). JsonParser.parseGameList does the parsing, and a JSONException
 * gives code -3. The address is the weekTopPath on the development or production server base, and
 * no parameters are sent.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.dataprovider.entity.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 拉取本周热门游戏
 */
public class WeekTopTask extends ArrayRequestBase {
    /**
     * Tag returned by getLogTag.
     */
    protected String logTag = WeekTopTask.class.getSimpleName();

    public WeekTopTask(RequestCallback callback) {
        super(callback);
        setShouldCache(false);
    }

    @Override
    public Response parseResponse(JSONArray jarray) {
        Response response = new Response();
        try {
            // Unlike the other array tasks, this one checks for neither null nor empty input; the
            // array goes straight to JsonParser.parseGameList.
            AppLog.debug("WeektopTranscation","jarray:" + jarray);
            List<Game> list = JsonParser.parseGameList(jarray);
            List<Game> tempList = new ArrayList<Game>();
            for(int i = 0; i < list.size(); i++) {
                String packeageName = list.get(i).getPackageName();
                // Games with a null package name are dropped, and the installed check uses the
                // application context.
                if (null!= packeageName && !CommonUtils.isAppInstalled(GameApplication.appContext, packeageName)) {
                    tempList.add(list.get(i));
                }
            }

            // Shuffling and then taking the first four gives a random sample. Ten candidates yield
            // 4, two yield both in shuffled order, and none yields an empty list.
            Collections.shuffle(tempList);
            List<Game> randomList = new ArrayList<Game>();
            for(int i = 0; i < 4 && i < tempList.size(); i++)
                randomList.add(tempList.get(i));

            response.setData(randomList);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3,""));
            return response;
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
        return GameApplication.devServerUrl + ApiUrls.weekTopPath;
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + ApiUrls.weekTopPath;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }
}
