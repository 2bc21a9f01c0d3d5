/*
 * Logs a user in and turns the reply into a UserInfo. buildParams sends the credentials, a fixed
 * gid, the source and the udid, plus an api_token that CommonUtils.makeApiToken computes over a
 * sorted set of the same pairs. parseResponse reads code and msg from the top level of the reply.
 * On code 200 it fills UserInfo, a Credit and a User from data; otherwise it returns an empty
 * UserInfo with the server message.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.AppConstants;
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
 * 登录事务
 *
 */
public class LoginTransaction extends ObjectRequestBase {
	private static final String TAG = LoginTransaction.class.getSimpleName();
	private String username;
	private String password;
	private String sourceId;
	private String udid;

	public LoginTransaction(RequestCallback callback, String username, String password, String sourceid,String udid) {
		super(callback);

		this.username = username;
		this.password = password;
		this.sourceId = sourceid;
		this.udid=udid;
		// The debug line carries the username, source and udid but not the password.
		AppLog.debug(TAG, "LoginTranscation: User:" + username
				+" sourceid:"+sourceid+" udid:"+udid);
	}

	/**
	 * 解析登录返回报文
	 */
	@Override
	public Response parseResponse(JSONObject obj) {
		Response response = new Response();
		String message = "";
		int errCode = 200;

		try {
			if (!obj.isNull("code")) {
	            errCode = obj.getInt("code");
            }
	        
	        // The message is read only for failures, so a successful reply always carries an empty
	        // message.
	        if(errCode!=200 && !obj.isNull("msg")){
	        	message = obj.getString("msg");
	        }
			
			// The data is a UserInfo even on failure, just without any fields set.
			UserInfo info = new UserInfo();
			
			if(errCode==200){
				// The username and password come from this request rather than from the reply.
				info.setUsername(username);
				info.setPassword(this.password);
				// Credit and User are attached on success even when data or its sections are
				// absent; in that case they hold only defaults.
				Credit credit=new Credit();
				User user=new User();
				if (!obj.isNull("data")) {
					JSONObject objData=obj.getJSONObject("data");
					if(!objData.isNull("credit")){
						JSONObject cobj=objData.getJSONObject("credit");
						if(!cobj.isNull("level")){
							credit.setLevel(cobj.getLong("level"));
						}
						if(!cobj.isNull("name")){
							credit.setName(cobj.getString("name"));
						}
						if(!cobj.isNull("total")){
							credit.setTotal(cobj.getLong("total"));
						}
						if(!cobj.isNull("used")){
							credit.setUsed(cobj.getLong("used"));
						}
					}
					if(!objData.isNull("sessionKey")){
						info.setSessionKey(objData.getString("sessionKey"));
					}
					if(!objData.isNull("user")){
						JSONObject uob=objData.getJSONObject("user");
						if(!uob.isNull("abbrName")){
							user.setAbbrName(uob.getString("abbrName"));
						}
						if(!uob.isNull("createIp")){
							user.setCreateIp(uob.getString("createIp"));
						}
						if(!uob.isNull("createTime")){
							user.setCreateTime(uob.getLong("createTime"));
						}
						if(!uob.isNull("email")){
							user.setEmail(uob.getString("email"));
						}
						if(!uob.isNull("emailName")){
							user.setEmailName(uob.getString("emailName"));
						}
						if(!uob.isNull("lastIp")){
							user.setLastIp(uob.getString("lastIp"));
						}
						if(!uob.isNull("lastTime")){
							user.setLastTime(uob.getLong("lastTime"));
						}
						if(!uob.isNull("nickname")){
							user.setNickname(uob.getString("nickname"));
						}
						if(!uob.isNull("portrait")){
							user.setPortrait(uob.getString("portrait"));
						}
						if(!uob.isNull("portrait150")){
							user.setPortrait150(uob.getString("portrait150"));
						}
						if(!uob.isNull("portrait65")){
							user.setPortrait65(uob.getString("portrait65"));
						}
						if(!uob.isNull("portraitbig")){
							user.setPortraitbig(uob.getString("portraitbig"));
						}
						if(!uob.isNull("realBirth")){
							user.setRealBirth(uob.getString("realBirth"));
						}
						if(!uob.isNull("realId")){
							user.setRealId(uob.getString("realId"));
						}
						if(!uob.isNull("region")){
							user.setRegion(uob.getString("region"));
						}
						if(!uob.isNull("source")){
							user.setSource(uob.getString("source"));
						}
						if(!uob.isNull("status")){
							user.setStatus(uob.getInt("status"));
						}
						// The uid is stored on the UserInfo, not on the User object.
						if(!uob.isNull("uid")){
							info.setUserId(uob.getLong("uid"));
						}
						
					}
					
				}
				info.setCredit(credit);
				info.setUser(user);
			}
			
			AppLog.debug(TAG, "UserInfo:" + info);
			response.setData(info);

		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(-3);
			response.setMessage(ErrorMessages.getMessage(
					-3, ""));
			return response;
		}

		// Code and message are applied last, so the parse-failure path above keeps its -3.
		response.setCode(errCode);
		response.setMessage(message);
		return response;
	}

	@Override
	public void buildParams() {
		putParam("username", username);
		putParam("password", password);
		putParam("gid", "100000");
		putParam("source", sourceId);
		putParam("udid", udid);
		
		// A TreeSet orders entries by their text, so the token input is always gid, password,
		// source, udid, username, regardless of insertion order.
		SortedSet<String> params=new TreeSet<String>();
		try{
			params.add("username="+URLEncoder.encode(username, "utf-8"));
			params.add("password="+URLEncoder.encode(password, "utf-8"));
			params.add("gid="+URLEncoder.encode("100000", "utf-8"));
			// Source and udid enter the set as given, without URL encoding.
			params.add("source="+sourceId);
			params.add("udid="+udid);	
		}catch (Exception e) {
			e.printStackTrace();
		}
		putParam("api_token", CommonUtils.makeApiToken(params));
	}

	@Override
	public String getTestUrl() {
		// Both URLs append AppConstants.LOGIN_URL to a fixed host instead of using the
		// GameApplication server fields.
		return "https://dev.games.example" + AppConstants.LOGIN_URL;
	}

	@Override
	public String getUrl() {
		return "https://games.example" + AppConstants.LOGIN_URL;
	}

}
