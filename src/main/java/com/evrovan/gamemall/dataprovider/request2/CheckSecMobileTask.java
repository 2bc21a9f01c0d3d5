/*
 * Sends an email address to the check-sec-mobile endpoint and reads back an integer result along
 * with any error the server reports. parseResponse starts from code 200 and an empty message,
 * overrides them from an "error" object when one is present, and puts the "data" integer, or null,
 * into the Response. The development and production URLs are fixed strings.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSecMobileTask extends ObjectRequestBase{
    private String email;
    public CheckSecMobileTask(RequestCallback callback,String email) {
        super(callback);
        this.email=email;
    }
    @Override
    public Response parseResponse(JSONObject jobj) {
        String message = "";
        int code = 200;

        // Stays null when the server omits "data" or sends JSON null.
        Integer data = null;
        Response response = new Response();
        try {
            if (!jobj.isNull("error")) {
                JSONObject jsonObj = jobj.getJSONObject("error");
                if (!jsonObj.isNull("code"))
                    code = jsonObj.getInt("code");
                if (!jsonObj.isNull("message"))
                    message = jsonObj.getString("message");
            }
            if (!jobj.isNull("data"))
                data = jobj.getInt("data");
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3,""));
            return response;
        }
        response.setCode(code);
        response.setMessage(message);
        response.setData(data);
        return response;
    }
    @Override
    public void buildParams() {
        // The constructor's email is the only parameter.
        putParam("email", email);
    }
    @Override
    public String getTestUrl() {
        return "http://dev.g.gamesite.example/user/checkSecMobile.do";
    }
    @Override
    public String getUrl() {
        return "http://g.gamesite.example/user/checkSecMobile.do";
    }

}
