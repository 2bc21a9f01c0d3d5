/*
 * Submits user feedback and reads back a code and a message. The two constructors fill different
 * fields: the first takes userId and sessionKey and leaves captchaId and captcha null, while the
 * second does the reverse. buildParams sends every non-null field plus a timestamp. It then signs
 * the same name=value pairs with CommonUtils.getApiToken and adds the result as api_token. A field
 * added to one list must also be added to the other, or the token will not cover it.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.GameApplication;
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

public class FeedbackSubmitRequest extends ObjectRequestBase {

    private String captchaId;
    private String captcha;
    private String gid;
    private String sid;
    private String userId;
    private String sessionKey;
    private String content;
    private String contact;

    public FeedbackSubmitRequest(RequestCallback callback, String gid,
            String sid, String userId, String sessionKey, String content,
            String contact) {
        super(callback);
        this.gid = gid;
        this.sid = sid;
        this.userId = userId;
        this.sessionKey = sessionKey;
        this.content = content;
        this.contact = contact;
    }

    public FeedbackSubmitRequest(String captchaId, String captcha,
            RequestCallback callback, String gid, String sid, String content,
            String contact) {
        super(callback);
        this.captchaId = captchaId;
        this.captcha = captcha;
        this.gid = gid;
        this.sid = sid;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public Response parseResponse(JSONObject json) {
        Response response = new Response();
        // With these defaults, a reply without "code" or "msg" reads as code 200 with an empty
        // message.
        int code = 200;
        String msg = "";
        try {
            if (!json.isNull("code"))
                code = json.getInt("code");
            if (!json.isNull("msg"))
                msg = json.getString("msg");
            response.setCode(code);
            response.setMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3, ""));
        }
        return response;
    }

    @Override
    public void buildParams() {
        // Taken once, so the time parameter that is sent and the signed time entry hold the same
        // value.
        String time = System.currentTimeMillis() + "";
        putParam("gid", gid);
        putParam("sid", sid);
        if (null != userId) {
            putParam("user_id", userId);
        }
        if (null != sessionKey) {
            putParam("session_key", sessionKey);
        }
        if (null != captchaId) {
            putParam("captcha_id", captchaId);
        }
        if (null != captcha) {
            putParam("captcha", captcha);
        }
        putParam("content", content);
        putParam("contact", contact);
        putParam("time", time);
        // A TreeSet orders entries by plain string comparison, so the signing order does not
        // depend on the order of insertion. For example, "captcha=..." sorts before
        // "captcha_id=..." because '=' is below '_', and "contact=..." sorts before "content=...".
        SortedSet<String> sortParams = new TreeSet<String>();
        try {
            sortParams.add("gid=" + URLEncoder.encode(gid, "utf-8"));
            sortParams.add("sid=" + URLEncoder.encode(sid, "utf-8"));
            // The optional entries use the same null checks as the parameters above, so the signed
            // set matches what is sent.
            if (null != userId) {
                sortParams.add("user_id=" + URLEncoder.encode(userId, "utf-8"));
            }
            if (null != sessionKey) {
                sortParams.add("session_key="
                        + URLEncoder.encode(sessionKey, "utf-8"));
            }
            if (null != captchaId) {
                sortParams.add("captcha_id="
                        + URLEncoder.encode(captchaId, "utf-8"));
            }
            if (null != captcha) {
                sortParams
                        .add("captcha=" + URLEncoder.encode(captcha, "utf-8"));
            }
            sortParams.add("content=" + URLEncoder.encode(content, "utf-8"));
            sortParams.add("contact=" + URLEncoder.encode(contact, "utf-8"));
            sortParams.add("time=" + URLEncoder.encode(time, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added last and kept out of the signing set, so the token never signs itself.
        putParam("api_token", CommonUtils.getApiToken(sortParams));
    }

    @Override
    public String getTestUrl() {
        return GameApplication.devServerUrl + "/app/feedback/submit.do";
    }

    @Override
    public String getUrl() {
        return GameApplication.serverUrl + "/app/feedback/submit.do";
    }

}
