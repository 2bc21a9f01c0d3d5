/*
 * Downloads the gift pack array and converts each element into a DownloadStat, collected two ways
 * in one GameGroups: a flat list in reply order and a map from gid to the entries sharing that
 * gid. A null or empty array yields code 200 with no data, and any JSON error discards the whole
 * result in favour of code -3.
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

public class GiftPackTransaction extends ArrayRequestBase {
	
	protected String logTag=GiftPackTransaction.class.getSimpleName();
	
	public GiftPackTransaction(RequestCallback callback){
		super(callback);
	}

	@Override
	public Response parseResponse(JSONArray data) {
		Response response = new Response();
		// Empty input skips parsing entirely but still falls through to the success code below.
		if(data!=null && data.length()>0){
			try {
				GameGroups gg=new GameGroups();
				List<DownloadStat> list=new ArrayList<DownloadStat>();
				Map<String,List<DownloadStat>> map=new HashMap<String, List<DownloadStat>>();
				for(int i=0;i<data.length();i++){
					JSONObject ob=data.getJSONObject(i);
					DownloadStat ds=new DownloadStat();
					// Every field is optional; absent or null keys leave the DownloadStat default
					// untouched.
					if(!ob.isNull("id")){
						ds.setId(ob.getLong("id"));
					}
					if(!ob.isNull("open")){
						ds.setOpen(ob.getString("open"));
					}
					if(!ob.isNull("icon")){
						ds.setIcon(ob.getString("icon"));
					}
					if(!ob.isNull("expired_at")){
						ds.setExpiredAt(ob.getLong("expired_at"));
					}
					if(!ob.isNull("remains_count")){
						ds.setRemainsCount(ob.getLong("remains_count"));
					}
					if(!ob.isNull("total_count")){
						ds.setTotalCount(ob.getLong("total_count"));
					}
					if(!ob.isNull("package")){
						ds.setPackageName(ob.getString("package"));
					}
					if(!ob.isNull("usage")){
						ds.setUsage(ob.getString("usage"));
					}
					if(!ob.isNull("tag")){
						// The tag text is converted to a number through NetworkUtil.parseInt and
						// stored as the level.
						ds.setLevel(NetworkUtil.parseInt(ob.getString("tag")));
					}
					if(!ob.isNull("desc")){
						ds.setDesc(ob.getString("desc"));
					}
					if(!ob.isNull("game_name")){
						ds.setGameName(ob.getString("game_name"));
					}
					String gid=null;
					if(!ob.isNull("gid")){
						gid=ob.getString("gid");
						ds.setGid(gid);
					}
					// Entries without a gid still go into the flat list but appear in no group.
					list.add(ds);
					if(gid!=null){
						// Groups build up in reply order, so gids 7, 7, 9 give a map of 7 to the
						// first two entries and 9 to the third.
						if(!map.containsKey(gid)){
							List<DownloadStat> mlist=new ArrayList<DownloadStat>();
							mlist.add(ds);
							map.put(gid, mlist);
						}else{
							List<DownloadStat> mlist=map.get(gid);
							mlist.add(ds);
							map.put(gid, mlist);
						}
					}
				}
				gg.setGroupIndex(map);
				gg.setGroups(list);
				response.setData(gg);
			}catch(JSONException e){
				e.printStackTrace();
				response.setCode(-3);
				response.setMessage(ErrorMessages.getMessage(-3, ""));
				return response;
			}
		}
		
		response.setCode(200);
		response.setMessage("");
		return response;
		
	}

	@Override
	public void buildParams() {
		
	}

	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl+"/gamemall/gift_packs.json";
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl+"/gamemall/gift_packs.json";
	}

	@Override
	public String getLogTag() {
		return logTag;
	}
	
}
