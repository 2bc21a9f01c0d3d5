/*
 * Asks the update service whether the app should be updated. It sends the version name, the
 * version code, a fixed gid and a source, plus an api_token computed from those values.
 * parseResponse reads an optional "error" object for the code and message, and an optional
 * "result" object into an AppUpdate; fields whose keys are missing are not set. getTestUrl and
 * getUrl return fixed development and production addresses.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.dataprovider.entity.AppUpdate;

import java.net.URLEncoder;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask  extends ObjectRequestBase{
	private String versionName;
	private String source;
	private int versionCode;
	public CheckUpdateTask(RequestCallback callback, String versionName,int versionCode,String source) {
		super(callback);
		this.versionCode=versionCode;
		this.versionName=versionName;
		this.source=source;
	}

	@Override
	public Response parseResponse(JSONObject jobj) {
		String message = "";
		// Success code kept unless an "error" object supplies another.
		int code = 200;
		Response response=new Response();
		try {
			if (!jobj.isNull("error")) {
				JSONObject jsonObj = jobj.getJSONObject("error");
				if (!jsonObj.isNull("code"))
					code = jsonObj.getInt("code");
				if (!jsonObj.isNull("message"))
					message = jsonObj.getString("message");
			}
			// Without "result" the Response has no data but still carries the code and message
			// read above.
			if (!jobj.isNull("result")) {

                JSONObject temp=jobj.getJSONObject("result");
                AppUpdate app=new AppUpdate();

                if(!temp.isNull("should_update"))
                	app.setShouldUpdate(temp.getBoolean("should_update"));
                if(!temp.isNull("version_name"))
                	app.setVersionName(temp.getString("version_name"));
                if(!temp.isNull("version_code"))
                	app.setVersionCode(temp.getInt("version_code"));
                if(!temp.isNull("download_url"))
                	app.setDownloadUrl(temp.getString("download_url"));
                if(!temp.isNull("update_info"))
                	app.setUpdateInfo(temp.getString("update_info"));
                if(!temp.isNull("is_force_update"))
                	app.setForceUpdate(temp.getBoolean("is_force_update"));
				response.setData(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			response.setCode(-3);
			response.setMessage(ErrorMessages.getMessage(-3,""));
			return response;
		}
		response.setCode(code);
		response.setMessage(message);
		return response;
	}

	@Override
	public void buildParams() {
	    putParam("version_name", versionName);
	    putParam("version_code", String.valueOf(versionCode));
	    putParam("gid", "100000");
	    putParam("source", source);
		// The TreeSet orders the "key=value" strings lexicographically, so the token input is gid,
		// source, version_code, version_name no matter the order they are added in.
		SortedSet<String> set = new TreeSet<String>();
		try {
		    // Values are URL-encoded as UTF-8 before entering the token set, so a version name of
		    // "1.0 beta" becomes "1.0+beta"; source is added as given.
		    set.add("version_name="+URLEncoder.encode(versionName,"utf-8"));
	        set.add("version_code="+URLEncoder.encode(String.valueOf(versionCode),"utf-8"));
	        set.add("gid="+URLEncoder.encode("100000","utf-8"));
	        set.add("source="+source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// CommonUtils.buildApiToken builds the token from the sorted set, and it is sent alongside
		// the four plain parameters.
		putParam("api_token", CommonUtils.buildApiToken(set));

	}

	@Override
	public String getTestUrl() {
		return "http://dev.app.gamesite.example/api/v1/app/check_update";
	}

	@Override
	public String getUrl() {
		return "http://api.app.gamesite.example/api/v1/app/check_update";
	}
}
