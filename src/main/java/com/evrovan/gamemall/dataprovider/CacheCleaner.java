package com.evrovan.gamemall.dataprovider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheCleaner {
	
	public static Map itemMap = new HashMap();
	public static Map stateMap = new HashMap();
	
	public static List pendingList = new ArrayList();
	public static List historyList = new ArrayList();
	public static List resultList = new ArrayList();
	
	public static Map getItemMap() {
		
		return itemMap;
	}

	/**
	 * After this, every field is null, and getItemMap() returns null until the fields are
	 * reassigned.
	 */
	public static void clearAll() {
		itemMap = null;
		stateMap = null;
		pendingList = null;
		historyList = null;
		resultList = null;
	}
	
}
