/*
 * Holds the server paths the store requests, some with ${...} placeholders, and builds full page
 * URLs by filling one placeholder and prefixing the development or production server chosen by
 * GameApplication.isDebugMode. The paths are public static and not final, so any code can reassign
 * one, and every URL built from it afterwards changes.
 */
package com.evrovan.gamemall.activitys;

public class ApiUrls {
    //====注意====
    //请尽量不要修改接口的路径
    public static String categoriesPath = "/categories.json";//获取游戏分类
    public static String gamePath = "/game/${gid}.json";//获取游戏的详细信息
    public static String webGamePath = "/game/webview/${gid}.html";//获取游戏的详细信息网页版
    /**
     * Placeholders are literal text replaced with String.replace, not a template engine, so a
     * caller using a path like this one must fill each of its placeholders itself.
     */
    public static String categoryPath = "/category/${cate_id}/${offset}.json";//通过分类获取游戏列表
    public static String ztRecPath = "/gamemall/zt_rec.json";//专题推荐
    public static String ztIndexPath = "/zt/index.json";//专题列表
    public static String ztPath = "/zt/${id}.json";//专题游戏列表
    public static String carouselJsonPath = "/carousel/2210.json";//轮播图
    public static String recommendPath = "/recommend/100000.json";//游戏推荐
    public static String weekTopPath = "/gamemall/week_top.json";//周榜
    public static String onlineNewPath = "/gamemall/online_new.json";//每日上架
    public static String searchPath = "/mobile/search.do";//搜索游戏
    public static String tagsPath = "/tags.do";//搜索关键字
    public static String scanPath = "/app/scan.do";
    public static String newsIndexPath = "/news/app/index/${offset}.json";//游戏新闻列表
    public static String newsContentPath = "/news/app/content/${id}.html";//新闻详情
    public static String guidesIndexPath = "/game_guides/app/index/${offset}.json";//游戏攻略列表
    public static String guidesContentPath = "/game_guides/app/content/${id}.html";//攻略详情
    public static String carouselPath = "carousel/2210.json";//拉carousel
    public static String rankingPath2214 = "/ranking_list/2214.json";//排行榜
    public static String rankingPath2213 = "/ranking_list/2213.json";//排行榜


    //====注意====
    //请尽量不要修改以下函数

    public static String gameWebUrl(String gid) {
        // Example: gid " 42 " is trimmed to "42", giving serverUrl + "/game/webview/42.html"
        // outside debug mode; a null gid throws NullPointerException at trim.
        if (GameApplication.isDebugMode) {
            return GameApplication.devServerUrl + webGamePath.replace("${gid}", gid.trim());
        } else {
            return GameApplication.serverUrl + webGamePath.replace("${gid}", gid.trim());
        }
    }

    /**
     * Unlike gameWebUrl, the id is not trimmed, so surrounding spaces end up inside the URL; a
     * null id makes replace throw NullPointerException.
     */
    public static String newsContentUrl(String id) {
        if (GameApplication.isDebugMode) {
            return GameApplication.devServerUrl + newsContentPath.replace("${id}", id);
        } else {
            return GameApplication.serverUrl + newsContentPath.replace("${id}", id);
        }
    }

    public static String guideContentUrl(String id) {
        if (GameApplication.isDebugMode) {
            return GameApplication.devServerUrl + guidesContentPath.replace("${id}", id);
        } else {
            return GameApplication.serverUrl + guidesContentPath.replace("${id}", id);
        }
    }
}
