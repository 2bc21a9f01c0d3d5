package com.evrovan.gamemall.dataprovider.callback;

import java.util.List;
import java.util.Map;

public interface ResultWithMapsCallback {
	public void onResult(List list, Map map1, Map map2);
}
