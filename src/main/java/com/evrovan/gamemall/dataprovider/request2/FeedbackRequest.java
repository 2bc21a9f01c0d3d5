/*
 * Sends a signed request for a user's feedback list and parses each entry of the reply's "result"
 * array into a Section holding its content text and replies. buildParams adds the five plain
 * parameters, then an api_token that CommonUtils.getApiToken computes from the same values,
 * URL-encoded and sorted by name. parseResponse returns code 200 with a list of Sections, or code
 * -3 on any JSON error.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.dataprovider.entity.Section;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.common.CommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends ObjectRequestBase {
	private String gid, sid, userId, sessionKey;

	public FeedbackRequest(RequestCallback callback, String gid, String sid,
			String userId, String sessionKey) {
		super(callback);
		this.gid = gid;
		this.sid = sid;
		this.userId = userId;
		this.sessionKey = sessionKey;
	}

	@Override
	public void buildParams() {

		// Captured once, so the "time" parameter and the token input carry the identical value.
		String time = System.currentTimeMillis() + "";

		putParam("gid", gid);
		putParam("sid", sid);
		putParam("user_id", userId);
		putParam("session_key", sessionKey);
		putParam("time", time);

		// generate api_token
		SortedSet<String> params = new TreeSet<String>();
		try {
			params.add("gid=" + URLEncoder.encode(gid, "utf-8"));
			params.add("sid=" + URLEncoder.encode(sid, "utf-8"));
			params.add("user_id=" + URLEncoder.encode(userId, "utf-8"));
			params.add("session_key=" + URLEncoder.encode(sessionKey, "utf-8"));
			params.add("time=" + URLEncoder.encode(time, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String token = CommonUtils.getApiToken(params);
		putParam("api_token", token);
	}

	@Override
	public Response parseResponse(JSONObject resposne) {
		Response r = new Response();

		try {
			// getJSONArray throws when "result" is missing, which gives -3; an empty array leaves
			// the data unset while the code is still 200.
			JSONArray result = resposne.getJSONArray("result");
			if (result != null && result.length() > 0) {
				List<Section> sections =new ArrayList<Section>();
				for (int i = 0; i < result.length(); i++) {
					JSONObject item = result.getJSONObject(i);
					Section section = new Section();
					if (!item.isNull("content")) {
						section.content =(item.getString("content"));
					}
					if (!item.isNull("replies")) {
						// replies stays null when "replies" is absent; it becomes an empty list only
						// when "replies" is present but empty.
						section.replies=new ArrayList<String>();
						JSONArray array = item.getJSONArray("replies");
						for (int j = 0; j < array.length(); j++) {
							section.replies.add(array.getString(j));
						}
					}
					sections.add(section);
				}
				r.setData(sections);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			r.setCode(-3);
			r.setMessage(ErrorMessages.getMessage(-3, ""));
			return r;
		}
		r.setCode(200);
		r.setMessage("");
		return r;
	}

	@Override
	public String getUrl() {
		return "http://api.app.example/api/v1/feedback/list";
	}

	@Override
	public String getTestUrl() {
		return "http://dev.app.example/api/v1/feedback/list";
	}

}
