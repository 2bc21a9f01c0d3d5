/*
 * Sends a nickname change for a user, identified by uid and session key, as an ObjectRequestBase
 * request. buildParams supplies the three values, getUrl and getTestUrl give the endpoints, and
 * parseResponse turns the JSON reply into a Response carrying the reply's code and data string.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNicknameTransaction extends ObjectRequestBase {

    private String uid;
    private String sessionKey;
    private String nickname;

    public SetNicknameTransaction(RequestCallback callback, String uid, String sessionKey, String nickname) {
        super(callback);
        this.uid = uid;
        this.sessionKey = sessionKey;
        this.nickname = nickname;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        Response response = new Response();
        // Stays 200 when the reply has no code or a null one, so a reply with neither field gives
        // code 200 with null data and an empty message.
        int code = 200;
        String data = null;
        try {
            if (!jsonObject.isNull("code")) {
                code = jsonObject.getInt("code");
            }
            if (!jsonObject.isNull("data")) {
                data = jsonObject.getString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3, ""));
            return response;
        }
        response.setCode(code);
        response.setMessage("");
        response.setData(data);
        return response;
    }

    @Override
    public void buildParams() {
        putParam("uid", uid);
        putParam("session_key", sessionKey);
        putParam("nickname", nickname);
    }

    @Override
    public String getTestUrl() {
        return "https://dev.g.store.example/user/setNickname.do";
    }

    @Override
    public String getUrl() {
        return "https://g.store.example/user/setNickname.do";
    }
}
