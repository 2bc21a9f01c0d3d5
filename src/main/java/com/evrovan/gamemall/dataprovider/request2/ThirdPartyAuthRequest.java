/*
 * Sends a third-party id with a fixed gid of "100000" and a signature over both, then reads an
 * optional error object and a result string from the reply. The result string becomes the response
 * data. The error's code and message, when present, replace the success defaults.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.net.URLEncoder;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthRequest extends ObjectRequestBase{

    private String thirdPartyId;
    
    public ThirdPartyAuthRequest(RequestCallback callback , String thirdPartyId) {
        super(callback);
        this.thirdPartyId = thirdPartyId;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        Response response = new Response();
        // These defaults stand when there is no "error" object: code 200 and an empty message.
        // Data is also null if "result" is absent.
        int code = 200;
        String message = "";
        String result = null;
        try{
            if(!jsonObject.isNull("error")){
                JSONObject error = jsonObject.getJSONObject("error");
                if(!error.isNull("code")){
                    code = error.getInt("code");
                }
                if(!error.isNull("message")){
                    message = error.getString("message");
                }
            }

            if(!jsonObject.isNull("result")){
                result = jsonObject.getString("result");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3 ,""));
            // On a parse error nothing from the reply is kept, and the response carries only code
            // -3 and its message.
            return response;
        }


        response.setCode(code);
        response.setMessage(message);
        response.setData(result);

        return response;
    }

    @Override
    public void buildParams() {
        putParam("3rd" , thirdPartyId);
        // The same literal gid is used in the signed set below, so the two must change together.
        putParam("gid" , "100000");
        // The TreeSet sorts its entries, so "3rd=..." comes before "gid=..." because '3' is below
        // 'g'.
        SortedSet<String> sortParams = new TreeSet<String>();
        try {
            sortParams.add("3rd=" + URLEncoder.encode(thirdPartyId, "utf-8"));
            sortParams.add("gid=" + URLEncoder.encode("100000", "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // api_token is added after signing and is not one of the signed entries.
        putParam("api_token",CommonUtils.getApiToken(sortParams));
    }

    @Override
    public String getTestUrl() {
        return "https://dev.api.portal.example/api/v1/login/3rd";
    }

    @Override
    public String getUrl() {
        return "https://api.portal.example/api/v1/login/3rd";
    }

}
