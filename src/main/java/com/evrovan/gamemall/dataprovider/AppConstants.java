/*
 * Holds shared constants: a debug switch, a separator, a record limit, the game folder on external
 * storage, a broadcast action name and two request paths. The time query value in both request
 * paths is fixed once, when the class is initialized, and is not renewed per request.
 */
package com.evrovan.gamemall.dataprovider;

import android.os.Environment;

/**
 * <pre>
 *   公共常量类
 * </pre>
 */
public class AppConstants {
    /**
     * 调试开关
     */
    public static final Boolean DEBUG_MODE = false;
    /**
     * 分隔符
     */
    public static String SEPARATOR = ",";
    /**
     * 最大记录条数
     */
    public static final Integer MAX_SIZE = 100000;
    /**
     * 游戏文件目录
     */
    public static String GAME_DIR = Environment.getExternalStorageDirectory().getPath() + "/sogougame/games/";
    
    public static String SHOW_SELECTED_TAB_ACTION = "com.evrovan.gamemall.gift.showSelectedTab";

    /**
     * 登录接口
     */
    public static final String LOGIN_URL = "/user/login.do?time=" + System.currentTimeMillis();
    /**
     * 礼包接口
     */
    public static final String GIFT_URL = "/game_mall_gifts/get.do?time=" + System.currentTimeMillis();
    

}
