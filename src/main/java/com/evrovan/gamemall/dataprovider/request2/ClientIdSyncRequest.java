/*
 * Sends the device's udid, the given push client id and the app source to the push endpoint, then
 * reads back a status code and an optional string payload. The udid and source are read from the
 * Context once, in the constructor, and buildParams sends all three without a signature.
 */
package com.evrovan.gamemall.dataprovider.request2;

import android.content.Context;
import android.util.Log;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步推送 clientid 的请求
 */
public class ClientIdSyncRequest extends ObjectRequestBase {

    private String udid;
    private String clientId;
    private String source;

    public ClientIdSyncRequest(Context context, RequestCallback callback,
            String clientId) {
        super(callback);
        // Captured at construction, so a request built earlier keeps the values that were current
        // at that moment.
        udid = CommonUtils.getUdid(context);
        this.clientId = clientId;
        source = CommonUtils.getSource(context);
    }

    @Override
    public Response parseResponse(JSONObject json) {
        Response response = new Response();
        try {
            // A reply without "code" counts as success. The success log line is written only when
            // the code is present and equals 200.
            int code = 200;
            String data = null;
            if (!json.isNull("code")) {
                code = json.getInt("code");
                if (code == 200) {
                    Log.i("SynClientidTranscation", "Syn client id success");
                }
            }
            if (!json.isNull("data")) {
                data = json.getString("data");
            }
            response.setCode(code);
            response.setMessage("");
            // Stays null when the "data" key is missing or null.
            response.setData(data);
        } catch (JSONException je) {
            je.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3, ""));
        }
        return response;
    }

    @Override
    public void buildParams() {
        putParam("udid", udid);
        putParam("clientid", clientId);
        putParam("source", source);
    }

    @Override
    public String getTestUrl() {
        return "http://dev.games.example/push/clientid.do";
    }

    @Override
    public String getUrl() {
        return "http://games.example/push/clientid.do";
    }

}
