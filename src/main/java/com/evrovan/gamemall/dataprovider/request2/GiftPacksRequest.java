/*
 * Fetches the recommended gift packs as a top-level JSON array and converts each element into a
 * DownloadStat. The items are returned two ways inside one GameGroups: a flat list in response
 * order, and a map from gid to the items sharing that gid, each in response order. Absent or null
 * fields are skipped, so the DownloadStat keeps its defaults for them. A null or empty array gives
 * code 200 with no data, and any JSON error gives code -3.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.NetworkUtil;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.GameGroups;
import com.evrovan.gamemall.dataprovider.request.ArrayRequestBase;
import com.evrovan.gamemall.dataprovider.request.ErrorMessages;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftPacksRequest extends ArrayRequestBase {

	public GiftPacksRequest(RequestCallback callback) {
		super(callback);
	}

	protected String logTag = GiftPacksRequest.class.getSimpleName();

	@Override
	public void buildParams() {
	}

	@Override
	public Response parseResponse(JSONArray resposne) {
		Response r = new Response();
		if (resposne != null && resposne.length() > 0) {
			try {
				GameGroups data = new GameGroups();
				List<DownloadStat> allgroups = new ArrayList<DownloadStat>();
				// Example: elements with gid "7", "9", "7" give a flat list of three and the index
				// {"7": [first, third], "9": [second]}.
				Map<String, List<DownloadStat>> groups = new HashMap<String, List<DownloadStat>>();
				for (int i = 0; i < resposne.length(); i++) {
					JSONObject obj = resposne.getJSONObject(i);
					DownloadStat d = new DownloadStat();
					if (!obj.isNull("id")) {
						// getLong accepts numbers or numeric strings; any other text throws
						// JSONException and fails the whole parse with -3.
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
					// An empty or non-numeric "tag" gives level 0, which shows no tag.
					if (!obj.isNull("tag")) {
						d.setLevel(NetworkUtil.parseInt(obj.getString("tag")));
					}
					if (!obj.isNull("desc")) {
						d.setDesc(obj.getString("desc"));
					}
					if (!obj.isNull("game_name")) {
						d.setGameName(obj.getString("game_name"));
					}
					// Items without a gid stay in allgroups but are left out of the index.
					String gid = null;
					if (!obj.isNull("gid")) {
						gid = obj.getString("gid");
						d.setGid(gid);
					}
					allgroups.add(d);
					if (gid != null) {
						// The first item for a gid creates its list, and later items append to
						// that same list. The same DownloadStat instance therefore appears both in
						// allgroups and in the index.
						if (!groups.containsKey(gid)) {
							List<DownloadStat> downloadGroups = new ArrayList<DownloadStat>();
							downloadGroups.add(d);
							groups.put(gid, downloadGroups);
						} else {
							List<DownloadStat> downloadGroups = groups
									.get(gid);
							downloadGroups.add(d);
							groups.put(gid, downloadGroups);
						}
					}
				}
				data.setGroupIndex(groups);
				data.setGroups(allgroups);
				r.setData(data);
			} catch (JSONException e) {
				e.printStackTrace();
				r.setCode(-3);
				r.setMessage(ErrorMessages.getMessage(-3, ""));
				return r;
			}
		}
		r.setCode(200);
		r.setMessage("");
		return r;
	}

	@Override
	public String getLogTag() {
		return logTag;
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl + "/gamemall/rec_gift_packs.json";
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl
				+ "/gamemall/rec_gift_packs.json";
	}

}
