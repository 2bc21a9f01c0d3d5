/*
 * Preloads the home page data on its own HandlerThread and keeps it in memory for the app. A
 * request from fetch or setListener sends message 1 to PreLoadHandler, which reads the installed
 * apps and then starts a chain of steps: banners, week top, subjects and recommends. Each step
 * either skips its request because its list is already cached, or makes the request and lets its
 * callback store the result and call the next step. The last step posts CompleteNotifier, and any
 * failed request posts ErrorNotifier, both through ConfigManager to the current listener.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.BannerListRequest;
import com.evrovan.gamemall.dataprovider.request2.BannerTransaction;
import com.evrovan.gamemall.dataprovider.request2.RecommendTransaction;
import com.evrovan.gamemall.dataprovider.request2.WeekTopTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLoader extends HandlerThread {
    /**
     * 本地安装的游戏列表
     */
    static List installedGames;
    private static Map installedVersions;
    private Map installedGameMap;
    /**
     * 缓存过的轮播Bannner
     */
    List banners;
    /**
     * 缓存过的周榜
     */
    List weekTop;
    /**
     * 缓存过的专题
     */
    List subjects;
    /**
     * 缓存过的推荐
     */
    List recommends;
    private Handler handler;
    RecommendDataListener listener;

    DataLoader() {
        // start must come before getLooper, which waits for the looper of the started thread; the
        // handler then runs its messages on this thread.
        super("PreLoadCache");
        start();
        handler = new PreLoadHandler(this, getLooper());
    }

    /**
     * The single instance is created when PreLoadHolder is first loaded, so the thread starts on
     * the first call here.
     */
    public static DataLoader getInstance() {
        return PreLoadHolder.instance;
    }

    final void notifyError() {
        ConfigManager.getInstance().post(new ErrorNotifier(this));
    }

    /**
     * Because each step skips a list that is already cached, a new run after an error resumes at
     * the first list that is still null.
     */
    final void loadBanners() {
        if (banners == null) {
            BannerListRequest banner = new BannerListRequest(new BannersCallback(this));
            banner.fetch();
        } else {
            Log.i("PreLoadCache", "banners complete.");
            loadWeekTop();
        }
    }

    final void loadWeekTop() {
        if (weekTop == null) {
            Log.i("PreLoadCache", "weektop request");
            WeekTopTask weekTopTask = new WeekTopTask(new WeekTopCallback(this));
            weekTopTask.fetch();
        } else {
            Log.i("PreLoadCache", "weektop complete");
            loadSubjects();
        }
    }

    final void loadSubjects() {
        if (subjects == null) {
            BannerTransaction t = new BannerTransaction(new SubjectsCallback(this));
            t.fetch();
        } else {
            Log.i("PreLoadCache", "subject complete");
            loadRecommends();
        }
    }

    final void loadRecommends() {
        if (recommends == null) {
            RecommendTransaction t = new RecommendTransaction(new RecommendsCallback(this));
            // This step calls send(0) instead of fetch; RecommendsCallback handles the result and
            // ends the chain.
            t.send(0);
        } else {
            Log.i("PreLoadCache", "recommend complete");
            notifyComplete();
        }
    }

    final void notifyComplete() {
        ConfigManager.getInstance().post(new CompleteNotifier(this));
    }

    final void loadLocalApps() {
        // Runs again on every message 1, so the installed app data is rebuilt even when the remote
        // lists are already cached.
        List<PackageInfo> packageInfos = GameApplication.appContext.getPackageManager().getInstalledPackages(0);
        installedGames = new ArrayList<Game>();
        installedVersions = new HashMap();
        installedGameMap = new HashMap();
        for (PackageInfo info : packageInfos) {
            // Keeps only apps without the system flag: flags & FLAG_SYSTEM is 0 for them, and the
            // result can never be negative.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                Game game = new Game();
                String pname = info.applicationInfo.packageName;
                String vcode = String.valueOf(info.versionCode);
                game.setPackageName(pname);
                game.setVersionCode(vcode);
                installedGames.add(game);
                installedVersions.put(pname, vcode);
                installedGameMap.put(pname, game);
            }
        }
    }

    /**
     * Unlike fetch, this always sends message 1, even when all data is already loaded; the loader
     * steps then skip the cached lists.
     */
    public void setListener(RecommendDataListener listener) {
        this.listener = listener;
        handler.sendEmptyMessage(1);
    }

    /**
     * True only when all four remote lists and all three installed app collections are set; one
     * failed step leaves it false.
     */
    public boolean isLoaded() {
        return banners != null && weekTop != null
                && subjects != null && recommends != null
                && installedGameMap != null && installedVersions != null
                && installedGames != null;

    }

    public List getBanners() {
        return banners;
    }

    /**
     * When everything is loaded, the listener is notified through ConfigManager at once; otherwise
     * the preload runs first and notifies the listener stored here when it ends.
     */
    public void fetch(RecommendDataListener listener) {
        this.listener = listener;
        if (isLoaded()) {
            ConfigManager.getInstance().post(new ListenerNotifier(this, listener));
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    public List getWeekTop() {
        return weekTop;
    }

    public List getSubjects() {
        return subjects;
    }

    public List getRecommends() {
        return recommends;
    }

    @Override
    public boolean quit() {
        return super.quit();
    }
}
