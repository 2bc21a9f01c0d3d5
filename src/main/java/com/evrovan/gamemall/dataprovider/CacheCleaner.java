package com.evrovan.gamemall.dataprovider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheCleaner {
	
	/** 已安装游戏，包名 → Game（扫描后整体替换） */
	public static Map gameMap = new HashMap();
	/** 已安装游戏，包名 → versionCode */
	public static Map versionMap = new HashMap();
	
	public static List gameList = new ArrayList();
	public static List hotWordList = new ArrayList();
	public static List resultList = new ArrayList();
	
	public static Map getGameMap() {
		
		return gameMap;
	}

	/**
	 * Empties every cache in place; the fields are never null.
	 */
	public static void clearAll() {
		gameMap.clear();
		versionMap.clear();
		gameList.clear();
		hotWordList.clear();
		resultList.clear();
	}
	
}
