/*
 * Requests the signed-in user's gifts using the uid, the session key and the current time, and
 * turns each element of the reply's "data" array into a DownloadStat. Besides the gift-pack
 * fields, each item also carries acquired_at and card_no. The result is a flat list in response
 * order with code 200, or code -3 when the reply cannot be read.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.NetworkUtil;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.ObjectRequestBase;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user's own gifts.
 */
public class GiftsRequest extends ObjectRequestBase {
	private String uid, sessionKey;

	public GiftsRequest(RequestCallback callback, String uid, String sessionKey) {
		super(callback);
		this.uid = uid;
		this.sessionKey = sessionKey;
	}

	@Override
	public void buildParams() {
		putParam("uid", uid);
		putParam("session_key", sessionKey);

		// Milliseconds since the epoch, sent as a decimal string; unlike FeedbackRequest, no
		// api_token is derived from it.
		putParam("time", System.currentTimeMillis() + "");
	}

	@Override
	public Response parseResponse(JSONObject resposne) {
		Response r = new Response();

		try {
			// A missing "data" key throws and gives -3, while an empty array leaves the data unset
			// with code 200, so the caller then receives no list.
			JSONArray data = resposne.getJSONArray("data");
			if (data != null && data.length() > 0) {
				List<DownloadStat> downloads = new ArrayList<DownloadStat>();
				new HashMap<String, List<DownloadStat>>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					DownloadStat d = new DownloadStat();
					// Absent or null keys are skipped, so the DownloadStat keeps its own defaults
					// for those fields.
					if (!obj.isNull("id")) {
						d.setId(obj.getLong("id"));
					}
					if (!obj.isNull("open")) {
						d.setOpen(obj.getString("open"));
					}
					if (!obj.isNull("icon")) {
						d.setIcon(obj.getString("icon"));
					}
					if (!obj.isNull("expired_at")) {
						d.setExpiredAt(obj.getLong("expired_at"));
					}
					if (!obj.isNull("remains_count")) {
						d.setRemainsCount(obj.getLong("remains_count"));
					}
					if (!obj.isNull("total_count")) {
						d.setTotalCount(obj.getLong("total_count"));
					}
					if (!obj.isNull("package")) {
						d.setPackageName(obj.getString("package"));
					}
					if (!obj.isNull("usage")) {
						d.setUsage(obj.getString("usage"));
					}
					if (!obj.isNull("tag")) {
						// An empty or non-numeric "tag" gives level 0, which shows no tag.
						d.setLevel(NetworkUtil.parseInt(obj.getString("tag")));
					}
					if (!obj.isNull("desc")) {
						d.setDesc(obj.getString("desc"));
					}
					if (!obj.isNull("game_name")) {
						d.setGameName(obj.getString("game_name"));
					}
					if (!obj.isNull("gid")) {
						d.setGid(obj.getString("gid"));
					}
					if (!obj.isNull("acquired_at")) {
						// acquired_at and card_no are read only in this request; getLong accepts a
						// numeric string, and any other text fails the whole parse with -3.
						d.setAcquiredAt(obj.getLong("acquired_at"));
					}
					if (!obj.isNull("card_no")) {
						d.setCardNo(obj.getString("card_no"));
					}
					if (!obj.isNull("usage")) {
						d.setUsage(obj.getString("usage"));
					}
					downloads.add(d);
				}
				r.setData(downloads);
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
		return GameApplication.serverUrl
				+ "/game_mall_gifts/my_gifts.do";
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl+"/game_mall_gifts/my_gifts.do";
	}

}
