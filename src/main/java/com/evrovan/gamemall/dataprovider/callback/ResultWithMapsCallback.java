/*
 * Delivers one untyped list and two untyped maps in a single result call.
 */
package com.evrovan.gamemall.dataprovider.callback;

import java.util.List;
import java.util.Map;

public interface ResultWithMapsCallback {
	public void onResult(List gameList, Map versionMap, Map gameMap);
}
