/*
 * Posts a user id, session key and gift value to the gift endpoint and returns the server's code,
 * message and data string. Unlike the tasks that read an "error" object, parseResponse reads
 * "code", "msg" and "data" from the top level of the reply. Their defaults are 200, empty text and
 * null. The address is the GIFT_URL constant on the development or production server base.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.AppConstants;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftRequestTask extends ObjectRequestBase{
    private String uid;
    private String sessionKey;
    private String gift;
    public GiftRequestTask(RequestCallback callback,String uid,String sessionKey,String gift) {
        super(callback);
        this.uid=uid;
        this.sessionKey=sessionKey;
        this.gift=gift;
    }
    @Override
    public Response parseResponse(JSONObject jobj) {
        // Default success code, replaced by a top-level "code" when present.
        int code = 200;
        String msg = "";
        String data = null;
        Response response = new Response();
        try {
            if (!jobj.isNull("code"))
                code = jobj.getInt("code");
            if (!jobj.isNull("msg"))
                msg = jobj.getString("msg");
            if (!jobj.isNull("data"))
                data = jobj.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3,""));
            return response;
        }
        response.setCode(code);
        response.setMessage(msg);
        response.setData(data);
        return response;
    }
    @Override
    public void buildParams() {
        // Sent under the names uid, session_key and gift.
        putParam("uid", uid);
        putParam("session_key", sessionKey);
        putParam("gift", gift);
    }
    @Override
    public String getTestUrl() {
        return GameApplication.devServerUrl+AppConstants.GIFT_URL;
    }
    @Override
    public String getUrl() {
        return GameApplication.serverUrl+AppConstants.GIFT_URL;
    }

}
