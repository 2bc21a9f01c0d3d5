/*
 * Requests an entity list from ApiUrls.ztRecPath, using GameApplication.devServerUrl for the test
 * URL and GameApplication.serverUrl otherwise, with response caching switched off.
 */
package com.evrovan.gamemall.dataprovider.request2;

import com.evrovan.gamemall.activitys.ApiUrls;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

public class BannerTransaction extends EntityListRequest {
	
	protected String logTag=BannerTransaction.class.getSimpleName();
	
	public BannerTransaction(RequestCallback callback) {
		super(callback);
		// Every instance turns caching off as part of construction.
		setShouldCache(false);
	}
	
	@Override
	public String getTestUrl() {
		return GameApplication.devServerUrl + ApiUrls.ztRecPath;
	}

	@Override
	public String getUrl() {
		return GameApplication.serverUrl + ApiUrls.ztRecPath;
	}
}
