/*
 * Logs in with a third-party uid and token, turning the reply into a UserInfo. It sends a fixed
 * gid, the source and the udid, with a signature over all five values. parseResponse reads the
 * status first. Only a 200 reply fills Credit and User from the nested "data" object, while any
 * other code keeps the server's "msg" as the message. The UserInfo is attached as data whenever
 * parsing succeeds, so a non-200 reply still carries an empty UserInfo with no credit or user set.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.Credit;
import com.evrovan.gamemall.dataprovider.entity.User;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.net.URLEncoder;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号登录请求
 */
public class ThirdPartyLoginRequest extends ObjectRequestBase{

    /**
     * These values come straight from the constructor, and buildParams both sends and signs them
     * unchanged.
     */
    private String uid;
    private String token;
    private String source;
    private String udid;
    
    public ThirdPartyLoginRequest(RequestCallback callback, String uid,
            String token, String source, String udid) {
        super(callback);
        this.uid = uid;
        this.token = token;
        this.source = source;
        this.udid = udid;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {
        Response response = new Response();
        // A reply without "code" counts as 200.
        int code = 200;
        String message = "";
        try {
            if(!jsonObject.isNull("code")) {
                code = jsonObject.getInt("code");
            }
            // The message is read only for failures. On 200 it stays empty even if "msg" is
            // present.
            if(code != 200 && !jsonObject.isNull("msg")) {
                message = jsonObject.getString("msg");
            }
            
            // Created on every successful parse, so non-200 replies still return an empty UserInfo
            // as data.
            UserInfo userInfo = new UserInfo();
            if(code == 200) {
                // Credit and User are attached on every 200 reply. When "data" or one of its
                // sub-objects is missing, they hold only the values their constructors give.
                Credit credit = new Credit();
                User user = new User();
                if(!jsonObject.isNull("data")) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    if(!dataJson.isNull("credit")) {
                        JSONObject creditJson = dataJson.getJSONObject("credit");
                        if(!creditJson.isNull("level")) {
                            credit.setLevel(creditJson.getLong("level"));
                        }
                        if(!creditJson.isNull("name")) {
                            credit.setName(creditJson.getString("name"));
                        }
                        if(!creditJson.isNull("total")) {
                            credit.setTotal(creditJson.getLong("total"));
                        }
                        if(!creditJson.isNull("used")) {
                            credit.setUsed(creditJson.getLong("used"));
                        }
                    }
                    // The session key sits directly in "data", not inside "user", and is stored on
                    // UserInfo itself.
                    if(!dataJson.isNull("sessionKey")) {
                        userInfo.setSessionKey(dataJson.getString("sessionKey"));
                    }
                    if(!dataJson.isNull("user")) {
                        JSONObject userJson = dataJson.getJSONObject("user");
                        if(!userJson.isNull("abbrName")) {
                            user.setAbbrName(userJson.getString("abbrName"));
                        }
                        if(!userJson.isNull("createIp")) {
                            user.setCreateIp(userJson.getString("createIp"));
                        }
                        if(!userJson.isNull("createTime")) {
                            user.setCreateTime(userJson.getLong("createTime"));
                        }
                        if(!userJson.isNull("email")) {
                            user.setEmail(userJson.getString("email"));
                        }
                        if(!userJson.isNull("emailName")) {
                            user.setEmailName(userJson.getString("emailName"));
                        }
                        if(!userJson.isNull("lastIp")) {
                            user.setLastIp(userJson.getString("lastIp"));
                        }
                        if(!userJson.isNull("lastTime")) {
                            user.setLastTime(userJson.getLong("lastTime"));
                        }
                        if(!userJson.isNull("nickname")) {
                            user.setNickname(userJson.getString("nickname"));
                        }
                        if(!userJson.isNull("portrait")) {
                            user.setPortrait(userJson.getString("portrait"));
                        }
                        if(!userJson.isNull("portrait150")) {
                            user.setPortrait150(userJson.getString("portrait150"));
                        }
                        if(!userJson.isNull("portrait65")) {
                            user.setPortrait65(userJson.getString("portrait65"));
                        }
                        if(!userJson.isNull("portraitbig")) {
                            user.setPortraitbig(userJson.getString("portraitbig"));
                        }
                        if(!userJson.isNull("realBirth")) {
                            user.setRealBirth(userJson.getString("realBirth"));
                        }
                        if(!userJson.isNull("realId")) {
                            user.setRealId(userJson.getString("realId"));
                        }
                        if(!userJson.isNull("region")) {
                            user.setRegion(userJson.getString("region"));
                        }
                        if(!userJson.isNull("source")) {
                            user.setSource(userJson.getString("source"));
                        }
                        if(!userJson.isNull("status")) {
                            user.setStatus(userJson.getInt("status"));
                        }
                        // The uid from the user object is stored on UserInfo as its user id, not
                        // on User.
                        if(!userJson.isNull("uid")) {
                            userInfo.setUserId(userJson.getLong("uid"));
                        }
                    }
                }
                userInfo.setCredit(credit);
                userInfo.setUser(user);
            }
            // Logs the UserInfo through its string form before it is attached to the response.
            AppLog.debug(tag, "UserInfo:" + userInfo);
            response.setData(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-3);
            response.setMessage(ErrorMessages.getMessage(-3 ,""));
            // Returns at once, so a parse failure reports -3 rather than the code read earlier; no
            // data is set on this path.
            return response;
        }
        // Code and message are applied only after the whole reply has parsed, so the success path
        // pairs the server's code with the UserInfo.
        response.setCode(code);
        response.setMessage(message);
        return response;
    }

    @Override
    public void buildParams() {
        putParam("uid" , uid);
        putParam("token", token);
        // This gid literal must stay equal to the one added to the signed set below.
        putParam("gid" , "100000");
        putParam("source", source);
        putParam("udid", udid);
        // The TreeSet puts the signed entries in string order, whatever the order of insertion:
        // gid, source, token, udid, uid ("udid=" sorts before "uid=" because 'd' is below 'i').
        SortedSet<String> sortParams = new TreeSet<String>();
        try {
            sortParams.add("uid=" + URLEncoder.encode(uid, "utf-8"));
            sortParams.add("token=" + URLEncoder.encode(token, "utf-8"));
            sortParams.add("gid=" + URLEncoder.encode("100000", "utf-8"));
            sortParams.add("source=" + URLEncoder.encode(source, "utf-8"));
            sortParams.add("udid=" + URLEncoder.encode(udid, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is added after signing, so it is never among the signed entries.
        putParam("api_token",CommonUtils.getApiToken(sortParams));
    }

    @Override
    public String getTestUrl() {
        return "https://dev.games.example/user/3rdlogin.do";
    }

    @Override
    public String getUrl() {
        return "https://games.example/user/3rdlogin.do";
    }

}
