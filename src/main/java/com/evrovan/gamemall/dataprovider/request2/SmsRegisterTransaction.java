/*
 * Registers an account by mobile number and SMS captcha. The constructor stores the values and
 * logs them with the password masked. buildParams sends them as parameters, plus an api_token that
 * CommonUtils.buildApiToken computes from the same values as sorted key=value strings.
 * parseResponse reads the code and message from an optional error object and takes the result
 * string as data.
 */
package com.evrovan.gamemall.dataprovider.request2;

import java.net.URLEncoder;
import java.util.SortedSet;
import java.util.TreeSet;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsRegisterTransaction extends ObjectRequestBase {

    private static final String TAG = SmsRegisterTransaction.class.getSimpleName();
    /**
     * Optional: it is added to the parameters and to the token input only when non-null.
     */
    private String bindUid;
    private String gid;
    private String mobile;
    private String password;
    private String captcha;
    private String source;
    private String udid;

    public SmsRegisterTransaction(RequestCallback callback, String udid, String source, String gid, String mobile, String password, String captcha) {
        super(callback);
        this.gid = gid;
        this.mobile = mobile;
        this.password = password;
        this.captcha = captcha;
        this.source = source;
        this.udid = udid;
        AppLog.debug(TAG, "SmsRegTranscation: gid:" + gid + " mobile:" + mobile + " password:" + "***" + " captcha:" + captcha + " source:" + source + " udid:" + udid);
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        Response response = new Response();
        // Stays 200 when the reply has no error object or that object has a null code, so a reply
        // holding only result reads as code 200 with an empty message.
        int code = 200;
        String message = "";
        try {
            if (!jsonObject.isNull("error")) {
                JSONObject errorObject = jsonObject.getJSONObject("error");
                if (!errorObject.isNull("code")) {
                    code = errorObject.getInt("code");
                }
                if (!errorObject.isNull("message")) {
                    message = errorObject.getString("message");
                }
            }
            if (!jsonObject.isNull("result")) {
                response.setData(jsonObject.getString("result"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3, ""));
            return response;
        }
        response.setCode(code);
        response.setMessage(message);
        return response;
    }

    @Override
    public void buildParams() {
        putParam("gid", gid);
        putParam("mobile", mobile);
        putParam("password", password);
        putParam("captcha", captcha);
        putParam("source", source);
        putParam("udid", udid);
        if(bindUid != null) {
            putParam("bind_uid", bindUid);
        }

        // The token is computed over the sorted, URL-encoded parameters
        SortedSet<String> sortedSet = new TreeSet<String>();

        // The TreeSet orders the strings naturally, so the entries sort as bind_uid, captcha, gid,
        // mobile, password, source, udid whatever the insertion order. URLEncoder turns a space
        // into a plus, so gid "a b" is stored as "gid=a+b".
        try{
            sortedSet.add("gid=" + URLEncoder.encode(gid, "utf-8"));
            sortedSet.add("mobile=" + URLEncoder.encode(mobile, "utf-8"));
            sortedSet.add("password=" + URLEncoder.encode(password, "utf-8"));
            sortedSet.add("captcha=" + URLEncoder.encode(captcha, "utf-8"));
            sortedSet.add("source=" + URLEncoder.encode(source, "utf-8"));
            sortedSet.add("udid=" + URLEncoder.encode(udid, "utf-8"));
            if(bindUid != null) {
                sortedSet.add("bind_uid=" + URLEncoder.encode(bindUid, "utf-8"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Built only from the set above, so any parameter added or renamed in the putParam calls
        // must also be added to the set for the token to cover it.
        String api_tockn = CommonUtils.buildApiToken(sortedSet);

        putParam("api_token", api_tockn);
    }

    @Override
    public String getTestUrl() {
        return "https://dev.app.wan.store.example/api/v1/register/sms";
    }

    @Override
    public String getUrl() {
        return "https://api.app.wan.store.example/api/v1/register/sms";
    }
}
