/*
 * Static helpers that read and change rows of the download content provider at contentUri, turning
 * each row into Game objects or DownloadInfo entries with a derived display state. queryGame,
 * loadAllGames and removeMissingFiles each take a row through getPercent, then shouldWaitForWifi,
 * then computeState, then isInstalled, in that order. Other methods write the control and
 * handpause columns to pause or resume rows, or delete rows together with their files. The class
 * shares static state: a cached network type, the download preferences, a notification manager
 * created by cancelNotification, and a lock/condition pair. loadAllGames waits on that pair until
 * signalWaiters reports that the installed-app scan is done; performAction and adjustDownloads are
 * synchronized on the class, so they never overlap each other.
 */
package com.evrovan.gamemall.dataprovider.download;

import static com.evrovan.gamemall.dataprovider.download.DownloadManager.BINARY_FLAGS;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.NetworkUtil;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.CacheCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadHelpers {
    /**
     * Table URI used by every query, insert, update and delete in this class, except
     * queryDownloads, which uses DownloadProvider.contentUri.
     */
    public final static Uri contentUri =Uri.parse("content://com.evrovan.gmall.download/download");
    public final static Uri mUri =Uri.parse("content://com.evrovan.gmall.download/download/#");
    /**
     * Loaded once by adjustDownloads; maxDownloads is read from the "downloadmax" key, default 3,
     * only on that first load.
     */
    private static SharedPreferences preferences;
    public static int maxDownloads;
    /**
     * loadAllGames awaits downloadCondition under this lock while installedScanned is false;
     * signalWaiters sets the flag and wakes every waiter.
     */
    public static ReentrantLock downloadLock = new ReentrantLock();
  	public static Condition downloadCondition = downloadLock.newCondition();
    // Set under downloadLock once the installed-app scan has filled CacheCleaner.gameMap.
    private static boolean installedScanned;
    public static Set trackedIds = Collections.synchronizedSet(new TreeSet());
    /**
     * Once non-null, getNetworkType returns this value without asking ConnectivityManager again.
     */
    public static String networkType;
    /**
     * Boxed so that null means the "wifi" preference has not been read yet; adjustDownloads fills
     * it once and reuses it afterwards.
     */
    public static Boolean wifiOnly = null;

    /**
     * Created only by cancelNotification; the other methods cancel a notification only when this
     * already exists, so before the first cancelNotification call they skip that step.
     */
    private static NotificationManager notificationManager;

    /**
     * State for the selected game.
     */
    public static int computeState(int status, int control, int gameflag) {
        // Folds the normalized status, control and gameflag into one state: -2 and -1 give 0 when
        // gameflag is 0 and 6 otherwise, 190 gives 1, 193 gives 2, 200 gives 4, and 192 gives 2
        // only when control is 1 (the value performAction writes for a pause), else 1. Any other
        // status gives 0, including the -3 that callers assign to rows waiting for wifi; e.g.
        // status 192 with control 0 yields 1.
        switch (status) {
            case -2:
                return gameflag == 0 ? 0 : 6;
            case -1:
                return gameflag == 0 ? 0 : 6;
            case 190:
                return 1;
            case 192:
                if (control == 1)
                    return 2;
                else
                    return 1;
            case 193:
                return 2;
            case 200:
                return 4;
            default:
                return 0;
        }
    }

    // Hook called after a download has been paused; does nothing.
    public static void onGamePaused(Context context, Game game) {
    }

    // Hook for a resumed download; does nothing.
    public static void onGameResumed(Context context, Game game) {
    }

    /**
     * True when the package is installed at the row's version or later; a row for a newer version
     * is an update and keeps its download state.
     */
    private static boolean isInstalled(String pkgName, String versionCode) {
        // gameMap is keyed by package name and the version codes are compared as numbers; e.g.
        // installed "12" against a row for "12" gives true, but a row for "13" gives false, so the
        // row keeps its state.
        Game installed = (Game) CacheCleaner.gameMap.get(pkgName);
        return installed != null && NetworkUtil.parseInt(installed.getVersionCode()) >= NetworkUtil.parseInt(versionCode);
    }

    /**
     * Compute the percentage progress.
     */
    public static int getPercent(long currentBytes, long totalBytes) {
        // Float division keeps the fraction before truncation, e.g. 512 of 1024 bytes gives 50;
        // results above 100 are clamped to 100. Callers in this class only call it when both byte
        // counts are non-zero.
        int progress = (int) ((currentBytes / (float) totalBytes) * 100);
        return progress < 100 ? progress : 100;
    }
    
    public static void signalWaiters() {
        // The flag is set under the lock before signalling, so a waiter that checks it after this
        // call returns at once instead of blocking; nothing in this class resets it.
        downloadLock.lock();
        try {
            installedScanned = true;
            downloadCondition.signalAll();
        } finally {
        	downloadLock.unlock();
        }
    }
    
    public static void deleteAllDownloads(Context context){
    	AppLog.debug("DownloadHelpers", "--------doAction DeleteAllTable---------");
	    final ContentResolver resolver = context.getContentResolver();
	    // Each row's file is removed while its path can still be read from the cursor, before the
	    // provider delete wipes all rows.
	    Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
	    while(cursor.moveToNext()){
	    	String path =cursor.getString(cursor.getColumnIndex("_data"));
	    	File file= new File(path);
	    	if(file.exists()){
	    		file.delete();
	    	}
	    }
	    try{
		    // A failing provider delete is only printed; the files removed above stay removed.
		    resolver.delete(contentUri, null,null);
	    }catch (Exception e) {
			e.printStackTrace();
		}finally{
		    cursor.close();
	    }
    }

    /**
     * change the download item status according the network change status.
     *
     * @param action 1 resumes the items waiting for wifi, any other value pauses them.
     */
    public static void applyNetworkChange(Context context, int action){
    	AppLog.debug("DownloadHelpers", " start change network action !!!");
    	final ContentResolver resolver = context.getContentResolver();
	    // Only rows whose raw status lies between 190 and 193 inclusive are considered.
	    Cursor cursor = context.getContentResolver().query(contentUri, null, "status >= 190 and status <= 193", null, null);
	    
	    while(cursor.moveToNext()){
	    	AppLog.debug("DownloadHelpers", "get all action download item.");
	    	String rowId=cursor.getString(cursor.getColumnIndex("_id"));
	    	String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
	    	String pkgVerCode = cursor.getString(cursor.getColumnIndex("versioncode"));
	    	String pkgStatus = cursor.getString(cursor.getColumnIndex("status"));
	    	String wifiStatus = cursor.getString(cursor.getColumnIndex("wifistatus"));
	    	String handpauseStatus = cursor.getString(cursor.getColumnIndex("handpause"));
	    	String title = cursor.getString(cursor.getColumnIndex("title"));
	    	long currentBytes = cursor.getLong(cursor.getColumnIndex("current_bytes"));
	    	long totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
	        final int percent=(int)((float)currentBytes/(float)totalBytes*100);
	    	// A row is chosen when wifistatus equals BINARY_FLAGS[1] and either its status is 190
	    	// or handpause equals BINARY_FLAGS[0]. This is the same row test that
	    	// shouldWaitForWifi applies, minus the network and preference checks. Rows marked
	    	// wifistatus BINARY_FLAGS[1] and handpause BINARY_FLAGS[1] are left alone unless their
	    	// status is 190.
	    	if((String.valueOf(190).equals(pkgStatus)&&(BINARY_FLAGS[1].equals(wifiStatus)))
	    		|| ((BINARY_FLAGS[1].equals(wifiStatus)) && (BINARY_FLAGS[0].equals(handpauseStatus)))){
	    		
		    		Game game = new Game().setPackageName(pkgName).setVersionCode(pkgVerCode);
		    		game.progress = percent;
		    		game.title = title;
		    		game.downloadId = rowId;
	    		// action 1 clears control to resume the row and removes its notification, whose id
	    		// is the row id parsed as an int, the same id cancelNotification uses.
	    		if(1 == action){//wifi
	    		    AppLog.debug("DownloadHelpers", "wait wifi status start download !!!");
	    			ContentValues values = new ContentValues();
	    			values.put("control", 0);
	    			resolver.update(contentUri, values, "_ID = ?",
	    	    			new String[]{rowId});
	    			if (notificationManager != null){
	    				notificationManager.cancel(Integer.parseInt(rowId));
	    			}
	    		}else{//mobile
	    			// Pausing here leaves handpause unchanged, so the row still counts as an
	    			// automatic pause and a later call with action 1 resumes it.
	    			ContentValues values = new ContentValues();
	    			values.put("control", 1);
	    			resolver.update(contentUri, values, "_ID = ?",
	    	    			new String[]{rowId});
	    			onGamePaused(context, game);
	    			AppLog.debug("DownloadHelpers", "wait wifi status pause download !!!");
	    		}

	    	}
	    }
	    if(cursor!=null)cursor.close();
    }
    
    
    /**
     * Applies a user action to the download items of the game.
     *
     * @param action 0--- delete the download item and its files,
     *            1--- pause the download process,
     *            2--- continue the download process.
     */
    public synchronized static void performAction(Context context, Game game, int action) {
    	AppLog.info("DownloadHelpers", "<><><><> doAction <><><>");
    	
    	// The package name and version code form the row key used in the query below, so without
    	// them there is nothing to match.
    	if(game.getPackageName() == null || game.getVersionCode() == null) return;
    	
    	final ContentResolver resolver = context.getContentResolver();
	    // Every row matching the package and version is handled; the passed game is rewritten on
	    // each pass, so it ends up holding the values of the last row.
	    Cursor cursor = context.getContentResolver().query(contentUri, null, 
	    				"pkgname = ? and versioncode = ?", 
	    			new String[]{game.getPackageName(), game.getVersionCode()}, null);
	    try{
		    
		    while(cursor.moveToNext())
		    {
		    	String rowId = cursor.getString(cursor.getColumnIndex("_id"));
		    	String path = cursor.getString(cursor.getColumnIndex("_data"));
		    	String status = cursor.getString(cursor.getColumnIndex("status"));
		    	String wifiStatus = cursor.getString(cursor.getColumnIndex("wifistatus"));
		    	String title = cursor.getString(cursor.getColumnIndex("title"));
		    	long currentBytes = cursor.getLong(cursor.getColumnIndex("current_bytes"));
		    	long totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
		        final int percent=(int)((currentBytes / (float)totalBytes) * 100);
		        game.progress = percent;
		        game.title = title;
		        game.downloadId = rowId;
		        // parseInt throws on a null or non-numeric wifistatus; the catch below prints it
		        // and stops processing the remaining rows.
		        game.setWifiStatus(Integer.parseInt(wifiStatus));
		    	if(0 == action){//delete
		    		// cancelNotification also creates notificationManager if needed, and it relies
		    		// on game.downloadId being the numeric row id set just above.
		    		cancelNotification(context, game);
		    		if(path!=null ){
		    		    File file = new File(path);
				    	if(file.exists()){
				    		file.delete();
				    	}
				    	// delete the companion file prefixed with "lca"
				    	String filePrefix=path.substring(0,path.lastIndexOf(File.separator));
				    	String fileSuffix=path.substring(path.lastIndexOf(File.separator)+1);
				    	File file_lca=new File(filePrefix+File.separator+"lca"+fileSuffix);
				    	if(file_lca.exists()){
				    		file_lca.delete();
				    	}
		    		}
		    		// The row is removed even when a file deletion above reports failure.
		    		resolver.delete(contentUri, "_ID = ?",
			    			new String[]{rowId});
		    		AppLog.debug("DownloadHelpers", game.getPackageName()+ " ok delete");
		    	}else if(1 == action){//pause
		    		// Setting handpause to BINARY_FLAGS[1] marks this as a manual pause.
		    		// adjustDownloads and the wifi-off branch of onWifiStatusChanged resume only
		    		// rows whose handpause is BINARY_FLAGS[0], so they leave this row paused.
		    		ContentValues values = new ContentValues();
		    		values.put("control", 1);
		    		values.put("handpause", BINARY_FLAGS[1]);
		    		resolver.update(contentUri, values, "_ID = ?",
		    			new String[]{rowId});
		    		onGamePaused(context, game);
		    		AppLog.debug("DownloadHelpers", game.getPackageName()+ " ok pause");
		    	}else if(2 == action){//continue
		    		// A resume clears both pause columns and writes wifistatus 0. Unlike a pause,
		    		// it also drops the row's notification, but only if notificationManager was
		    		// already created.
		    		ContentValues values = new ContentValues();
	    			values.put("control", 0);
	    			values.put("handpause", BINARY_FLAGS[0]);
	    			values.put("wifistatus", 0);
	    			resolver.update(contentUri, values, "_ID = ?",
	    	    			new String[]{rowId});
	    			if(notificationManager != null){
	    			  notificationManager.cancel(Integer.parseInt(rowId));
	    			}
		    		AppLog.debug("DownloadHelpers", ">>>>>>>>"+game.getPackageName()+" " 
		    				+ status +" ok continue<<<<<<<");
		    	}
	    	}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
		    cursor.close();
		}
    }

    /**
     * On a mobile network, pauses the running downloads when wifi-only downloading
     * is switched on, and resumes the automatically paused ones when it is switched off.
     */
    public static void onWifiStatusChanged(Context context, boolean wifiStatus) {
        AppLog.info("DownloadHelpers","Support wifi status change:"+wifiStatus);
        // Nothing changes unless the cached network type is BINARY_FLAGS[0]; on BINARY_FLAGS[1]
        // both branches are skipped.
        if (BINARY_FLAGS[0].equals(getNetworkType(context))) {
            final ContentResolver resolver = context.getContentResolver();
            if (wifiStatus) {
                // Picks rows with control 0 and status 192, the same set that queryDownloads mode
                // 1 counts as running.
                Cursor cursor = context.getContentResolver().query(contentUri, null, "control = ? and status = ?",
                        new String[]{String.valueOf(0), String.valueOf(192)}, null);
                while(cursor.moveToNext()) {
                    String rowId = cursor.getString(cursor.getColumnIndex("_id"));
                    String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
                    String pkgVerCode = cursor.getString(cursor.getColumnIndex("versioncode"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    long currentBytes = cursor.getLong(cursor.getColumnIndex("current_bytes"));
                    long totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
                    int percent = (int)((float)currentBytes/(float)totalBytes*100);
                    Game game = new Game().setPackageName(pkgName).setVersionCode(pkgVerCode);
                    game.progress = percent;
                    game.title = title;
                    game.downloadId = rowId;

	    			// The paused row is marked handpause BINARY_FLAGS[0] and wifistatus
	    			// BINARY_FLAGS[1]. Those values make shouldWaitForWifi report it as waiting,
	    			// and they let the else branch below and applyNetworkChange resume it later.
	    			ContentValues values = new ContentValues();
	    			values.put("control", 1);
	    			values.put("handpause", BINARY_FLAGS[0]);
	    			values.put("wifistatus", BINARY_FLAGS[1]);
	    			resolver.update(contentUri, values, "_ID = ?",
	    	    			new String[]{rowId});
	    			onGamePaused(context, game);
                }
                if(cursor != null){
                	cursor.getCount();
                	cursor.close();
                }
            } else {
                // Gets all the automatically paused downloads.
                Cursor cursor = resolver.query(contentUri, null, "control = ? and handpause = ?",
                        new String[]{String.valueOf(1), BINARY_FLAGS[0]}, null);
                while(cursor.moveToNext()){
                	String rowId=cursor.getString(cursor.getColumnIndex("_id"));
                	ContentValues values = new ContentValues();
	    			values.put("control", 0);
	    			resolver.update(contentUri, values, "_ID = ?",
	    	    			new String[]{rowId});
	    			if (notificationManager != null){
	    				notificationManager.cancel(Integer.parseInt(rowId));
	    			}
                }
                if(cursor != null){
                	cursor.getCount();
                	cursor.close();
                }
            }
        }
    }
    
    public static boolean hasDownload(Context context,Game game){
    	boolean flag=false;
    	// True when at least one row matches the package and version; an exception while reading
    	// is printed and yields false.
    	Cursor cursor=context.getContentResolver().query(contentUri, null, 
    			"pkgname = ? and versioncode = ?", 
    			new String[]{game.getPackageName(),game.getVersionCode()}, null);
		try{
	    	if(cursor.moveToFirst()){
	    		flag=true;
	    	}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
		}
		return flag;
    }
    
    /** 
     * @param status 
     *            当前下载状态
     * @param wifiStatus 
     *            是否处于wifi下载模式 0,1
     * @param handpause 
     *            是否为手动暂停 0,1
     * @return boolean 
     * True：当前为移动网络、已开启仅wifi下载且该任务需等待wifi False:其他情况
     */ 
    public static boolean shouldWaitForWifi(Context context, String status, String wifiStatus, String handpause) {
    	// The "wifi" preference is read on every call, unlike adjustDownloads, which keeps its
    	// first reading in wifiOnly.
    	SharedPreferences sharedPreferences=context.getSharedPreferences("download", Context.MODE_PRIVATE);
    	boolean wifi=sharedPreferences.getBoolean("wifi", false);
        
        // Example: network type BINARY_FLAGS[0], preference on, status "190", wifistatus
        // BINARY_FLAGS[1] and handpause BINARY_FLAGS[1] gives true through the first clause. The
        // same flags with status "192" give false, because the second clause needs handpause
        // BINARY_FLAGS[0].
        return (DownloadManager.BINARY_FLAGS[0].equals(getNetworkType(context))
                    && wifi
                    && ((String.valueOf(190).equals(status)
                    && DownloadManager.BINARY_FLAGS[1].equals(wifiStatus)
                    || ((DownloadManager.BINARY_FLAGS[1].equals(wifiStatus))
                         && (DownloadManager.BINARY_FLAGS[0].equals(handpause))))));
    }


    /**
     * Checks that the game has a package name, a version code and a download url.
     */
    public static boolean isGameValid(Game game) {
        boolean result = false;
        if(game != null){
            String pkgname = game.getPackageName();
            String versionName = game.getVersionCode();
            String uri = game.getDownloadUrl();
            // A null game, or an empty string in any of the three fields, makes the result false.
            if((pkgname != null && !"".equals(pkgname))
                    && ((versionName != null && !"".equals(versionName)))
                    && (uri != null && !"".equals(uri))){
                result = true;
            }
        }

        return result;
    }
    private static Cursor queryDownloads(Context context, int mode) {
        Cursor result = null;
        // Mode 1 returns rows with control 0 and status 192, which adjustDownloads counts as
        // running. Mode 2 returns rows with control 1 or status 193, its candidates for resuming;
        // any other mode returns null.
        if (1 == mode) {
            result = context.getContentResolver().query(DownloadProvider.contentUri, null, "control = ? and status = ?", new String[]{String.valueOf(0), String.valueOf(192)}, null);
        } else if (2 == mode) {
            result = context.getContentResolver().query(DownloadProvider.contentUri, null,
                                    "control = ? or status = ?", new String[]{String.valueOf(1), String.valueOf(193)}, null);
        }
        return result;
    }

    public static String getNetworkType(Context context) {

        if (networkType == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectivityManagerConnectiveMode = connectivityManager.getActiveNetworkInfo();

            // No active network, or any type other than wifi, maps to BINARY_FLAGS[0]; only an
            // active wifi connection maps to BINARY_FLAGS[1].
            if (connectivityManagerConnectiveMode == null || connectivityManagerConnectiveMode.getType() != ConnectivityManager.TYPE_WIFI) {
                networkType = BINARY_FLAGS[0];
            } else if (connectivityManagerConnectiveMode.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = BINARY_FLAGS[1];
            }
        }
        return networkType;
    }
    /**
     * Start to download a new apk.
     *
     * @param game The game parameter to start download
     * @return The uri of the inserted download, or null.
     */
    public static String enqueueDownload(Context context, Game game) {
        AppLog.info("DownloadHelpers", ">>>>>>>>>>>>>startDownload pkgname="
                                      + game.getPackageName()
                                      + " versioncode=" + game.getVersionCode()
                                      + " appname=" + game.title
                                      + " path=" + game.filePath
                                      +"flag:"+game.wifiFlag);
        String id = null;
        final String uri = game.getDownloadUrl();
        // Without a download URL nothing is inserted and null is returned.
        if(uri != null && uri.length() > 0) {
            // setWifiFlag must run first, because both the wifistatus column and the start-paused
            // check below read game.wifiFlag.
            setWifiFlag(context, game);
            ContentValues values = new ContentValues();
            values.put("pkgname",game.packageName);
            values.put("versioncode",game.versionCode);
            values.put("versionname",game.versionName);
            values.put("appsize",game.size);
            values.put("iconaddr",game.icon);
            values.put("wifistatus",game.wifiFlag);
            values.put("gamedesc",game.description);
            values.put("gamesize",game.size);
            values.put("gameflag",game.updateFlag);
            values.put("gameupdatetime",game.updateTime);
            values.put("gameversion",game.version);
            values.put("gamecategory",game.category);
            values.put("gamecateid",game.cateId);
            values.put("gamestars",game.stars);
            values.put("gamegid",game.gid);
            values.put("gamedownloadtimes",game.downloadTimes);
            values.put("gamerecommend",game.recommend);
            values.put("gamelink",game.link);

            values.put("uri", uri);
            values.put("useragent", "GameMall");
            values.put("notificationpackage", context.getPackageName());
            values.put("visibility", 0);
            values.put("mimetype", "application/vnd.android.package-archive");

            values.put("title", game.name);

            // Start paused when wifi-only downloading is requested on a mobile network.
            if(game.wifiFlag == 1 && BINARY_FLAGS[0].equals(getNetworkType(context))){
                // handpause BINARY_FLAGS[0] records this as an automatic pause, so
                // onWifiStatusChanged(false) and adjustDownloads can later resume it. With
                // wifiFlag 1 on a BINARY_FLAGS[1] network, control is not written at all.
                values.put("handpause", BINARY_FLAGS[0]);
                values.put("control", 1);
            }

            // A random UUID gives each enqueued download its own file name, so two enqueues of the
            // same game do not write to one file.
            UUID uuid = UUID.randomUUID();
            String path = "";
            // When external storage is mounted, the description column gets 0 and the file goes to
            // a fixed folder there; otherwise it gets 3 and the file goes to the app's "download"
            // directory.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                values.put("description", 0);
                path = Environment.getExternalStorageDirectory()
                                     + File.separator + "Sogou/Gmall/download/";
                File downloadDir = new File(path);
                if(!downloadDir.isDirectory()) {
                    downloadDir.mkdirs();
                }
            }else{
                values.put("description", 3);
                File file = context.getDir("download", 32768 | Context.MODE_WORLD_READABLE);
                if(!file.isDirectory()){
                    file.mkdirs();
                }
                AppLog.debug("DownloadHelpers","downloadDir:"+file.getAbsolutePath());
                path = file.getAbsolutePath() + "/";
            }

            // The stored path is the chosen directory plus "<uuid>.apk"; performAction later
            // derives the "lca" companion name from it.
            values.put("_data", path + uuid.toString() + ".apk");
            values.put("no_integrity", true);

            Uri downloadUri = context.getContentResolver().insert(contentUri, values);
            // The returned id is the whole inserted row URI as a string, not the bare numeric row
            // id.
            id = downloadUri != null ? downloadUri.toString() : null;
        }
        return id;
    }

    public static Game queryGame(Context context, Game game) {
        Game updateGame = null;
        // Only the first matching row is turned into a Game; the method returns null when no row
        // matches or reading fails.
        Cursor cursor = context.getContentResolver().query(contentUri,
            null,
            "pkgname = ? and versioncode = ?", new String[]{game.getPackageName(), game.getVersionCode()}, null);
        try{
	        if(!cursor.moveToFirst()){
	        	return null;
	        }else{
                updateGame = new Game();
	            
	            int id = cursor.getInt(cursor.getColumnIndex("_id"));
	            String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
	            String pkgVerCode = cursor.getString(cursor.getColumnIndex("versioncode"));
	            String title = cursor.getString(cursor.getColumnIndex("title"));
	            String pkgPic = cursor.getString(cursor.getColumnIndex("iconaddr"));
	            String path = cursor.getString(cursor.getColumnIndex("_data"));
	            String uri = cursor.getString(cursor.getColumnIndex("uri"));
	            String actionValue = cursor.getString(cursor.getColumnIndex("handpause"));
	
	            // The raw status is normalized by DownloadStatus.statusFromDownloads before any
	            // comparison below.
	            int status = DownloadStatus.statusFromDownloads(cursor.getInt(cursor.getColumnIndex("status")));
	            
	            String wifiStatusValue = cursor.getString(cursor.getColumnIndex("wifistatus"));
	            long current_bytes =  cursor.getLong(cursor.getColumnIndex("current_bytes"));
	            long total_bytes =  cursor.getLong(cursor.getColumnIndex("total_bytes"));
	            //Download state
	            int control = cursor.getInt(cursor.getColumnIndex("control"));
	
	            // Game details stored with the download.
	            String description = cursor.getString(cursor.getColumnIndex("gamedesc"));
	            String pkgSize = cursor.getString(cursor.getColumnIndex("gamesize"));
	            int gameFlag = cursor.getInt(cursor.getColumnIndex("gameflag"));
	            String updateTime = cursor.getString(cursor.getColumnIndex("gameupdatetime"));
	            String pkgVer = cursor.getString(cursor.getColumnIndex("gameversion"));
	            String category = cursor.getString(cursor.getColumnIndex("gamecategory"));
	            String categoryId = cursor.getString(cursor.getColumnIndex("gamecateid"));
	            float stars = cursor.getFloat(cursor.getColumnIndex("gamestars"));
	            String gid = cursor.getString(cursor.getColumnIndex("gamegid"));
	            String downloadTimes = cursor.getString(cursor.getColumnIndex("gamedownloadtimes"));
	            String recommend = cursor.getString(cursor.getColumnIndex("gamerecommend"));
	            String link = cursor.getString(cursor.getColumnIndex("gamelink"));
	            
	            // Progress is computed only when both byte counts are non-zero, and a row that
	            // reaches 100 percent is treated as status 200 whatever is stored. E.g. 1024 of
	            // 1024 bytes gives 100, then status 200, then state 4 from computeState.
	            int progress =(total_bytes!=0&&current_bytes!=0)?getPercent(current_bytes,total_bytes):0;
	            if(progress == 100) status = 200;
	            // Wait for wifi flag.
	            if(shouldWaitForWifi(context, status+"", wifiStatusValue, actionValue)) {
	            	wifiStatusValue = DownloadManager.BINARY_FLAGS[1];
	                status = -3;
	            }
	        	int state = computeState(status, control, gameFlag);
	        	// An installed package at this version or later overrides whatever state
	        	// computeState produced.
	        	if (isInstalled(pkgName, pkgVerCode)){
		        	state = DownloadInfo.STATUS_INSTALLED;
	        	}
	        	updateGame.updateFlag = gameFlag;
	        	updateGame.link = link;
	        	updateGame.setDescription(description);
	        	updateGame.setUpdateTime(updateTime);
	        	updateGame.setVersion(pkgVer);
	        	updateGame.setCategory(category);
	        	updateGame.setCateId(categoryId);
	        	updateGame.setStars(stars);
	        	updateGame.setGid(gid);
	        	updateGame.setDownloadTimes(downloadTimes);
	            updateGame.recommend = recommend;
	            
	            updateGame.downloadId = String.valueOf(id);
	            updateGame.setPackageName(pkgName);
	            updateGame.setVersionCode(pkgVerCode);
	            updateGame.title = title;
	            updateGame.size = pkgSize;
	            updateGame.downloadedBytes = current_bytes;
	            updateGame.progress = progress;
	            updateGame.icon = pkgPic;
	            updateGame.filePath = path;
	            // A null or non-numeric wifistatus throws here; the catch returns null and the
	            // finally block still closes the cursor.
	            updateGame.setWifiStatus(Integer.parseInt(wifiStatusValue));
	            updateGame.downloadState = state;
	            updateGame.setDownloadUrl(uri);
	        }
        }catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
	        cursor.close();
        }
        return updateGame;
    }

    public static List loadAllGames(Context context){
        Game localGame;
        List localGames = new ArrayList();
        // Builds one Game per row, using the same derivation as queryGame plus a wait for the
        // installed-app scan.
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        try{
	        while(cursor.moveToNext()){
	            localGame = new Game();
	            
	            int id = cursor.getInt(cursor.getColumnIndex("_id"));
	            String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
	            String pkgVerCode = cursor.getString(cursor.getColumnIndex("versioncode"));
	            String title = cursor.getString(cursor.getColumnIndex("title"));
	            String pkgPic = cursor.getString(cursor.getColumnIndex("iconaddr"));
	            String path = cursor.getString(cursor.getColumnIndex("_data"));
	            String actionValue = cursor.getString(cursor.getColumnIndex("handpause"));
	            
	            int status = DownloadStatus.statusFromDownloads(cursor.getInt(cursor.getColumnIndex("status")));
	            
	            String wifiStatusValue = cursor.getString(cursor.getColumnIndex("wifistatus"));
	            long current_bytes =  cursor.getLong(cursor.getColumnIndex("current_bytes"));
	            long total_bytes =  cursor.getLong(cursor.getColumnIndex("total_bytes"));
	            //Download state
	            int control = cursor.getInt(cursor.getColumnIndex("control"));
	            
	            
	            // get the download state information from database
	            String description = cursor.getString(cursor.getColumnIndex("gamedesc"));
	            String pkgSize = cursor.getString(cursor.getColumnIndex("gamesize"));
	            int gameFlag = cursor.getInt(cursor.getColumnIndex("gameflag"));
	            String updateTime = cursor.getString(cursor.getColumnIndex("gameupdatetime"));
	            String pkgVer = cursor.getString(cursor.getColumnIndex("gameversion"));
	            String category = cursor.getString(cursor.getColumnIndex("gamecategory"));
	            String categoryId = cursor.getString(cursor.getColumnIndex("gamecateid"));
	            float stars = cursor.getFloat(cursor.getColumnIndex("gamestars"));
	            String gid = cursor.getString(cursor.getColumnIndex("gamegid"));
	            String downloadTimes = cursor.getString(cursor.getColumnIndex("gamedownloadtimes"));
	            String recommend = cursor.getString(cursor.getColumnIndex("gamerecommend"));
	            String link = cursor.getString(cursor.getColumnIndex("gamelink"));
	            
	            int progress = (total_bytes!=0&&current_bytes!=0)?getPercent(current_bytes,total_bytes):0;
	            if(progress == 100) status = 200;
	            // Wait for wifi flag.
	            if(shouldWaitForWifi(context, status+"", wifiStatusValue, actionValue)) {
	            	wifiStatusValue = DownloadManager.BINARY_FLAGS[1];
	                status = -3;
	            }
	
	            int state = computeState(status, control, gameFlag);

			    // While gameMap is empty, the row waits until signalWaiters has run, so calling
			    // this before the scan finishes blocks the caller. The loop around await re-checks
			    // the flag after each wakeup, and once the flag is set later rows pass straight
			    // through.
			    if(CacheCleaner.gameMap.size() == 0) {  
	                try  
	                {  
	                	AppLog.debug("DownloadHelpers", "LocalDataManager.pGame = 0 WAIT...");
	                	downloadLock.lock();
	                	while (!installedScanned)
	                		downloadCondition.await();
	                    AppLog.debug("DownloadHelpers","LocalDataManager.pGame = 0 signalAll...");
	                } catch (InterruptedException e) {
	                	AppLog.error("DownloadHelpers","ERROR:" + e);
	                }finally{
                        downloadLock.unlock();
                    }  
	            }  
	
	            if (isInstalled(pkgName, pkgVerCode)){
	            	state = DownloadInfo.STATUS_INSTALLED;
	            }
	            
	            localGame.updateFlag = gameFlag;
	            localGame.link = link;
	            localGame.setDescription(description);
	            localGame.setUpdateTime(updateTime);
	            localGame.setVersion(pkgVer);
	            localGame.setCategory(category);
	            localGame.setCateId(categoryId);
	            localGame.setStars(stars);
	            localGame.setGid(gid);
	            localGame.setDownloadTimes(downloadTimes);
	            localGame.recommend = recommend;
	            localGame.downloadId = String.valueOf(id);
	            localGame.setDownloadUrl(cursor.getString(cursor.getColumnIndex("uri")));
	            localGame.setPackageName(pkgName);
	            localGame.setVersionCode(pkgVerCode);
	            // The title column fills both title and name on the returned game.
	            localGame.title = localGame.name = title;
	            localGame.size = pkgSize;
	            localGame.progress = progress;
	            localGame.icon = pkgPic;
	            localGame.filePath = path;
	            localGame.setWifiStatus(Integer.parseInt(wifiStatusValue));
	            localGame.downloadState = state;
	            localGames.add(localGame);
	        }
        }catch (Exception e) {
            // An exception ends the loop, but the games built so far are still returned.
            e.printStackTrace();
		}finally{
		    if(cursor != null){try{cursor.close();}catch(Exception e){}}
		}
        return localGames;
    }

    /**
     * Increasing or decreasing existing downloads according to the maxDownloads.
     *
     * @param context 
     */
    public synchronized static void adjustDownloads(Context context){
        ContentResolver resolver = context.getContentResolver();
        // The preferences and maxDownloads are loaded together only on the first call.
        if(preferences == null){
            preferences= context.getSharedPreferences("download", Context.MODE_PRIVATE);
            maxDownloads = preferences.getInt("downloadmax", 3);
        }
        if (wifiOnly == null) {
            wifiOnly = preferences.getBoolean("wifi", false);
        }
        
        Cursor downloadsCount = queryDownloads(context, 1);
        
        // The number of running rows (control 0, status 192) is compared with maxDownloads to
        // decide whether to resume one row or pause one.
        int downloads = downloadsCount.getCount();
        // Below the limit, at most one candidate is resumed per call, so filling two free slots
        // takes two calls; e.g. maxDownloads 3 with 1 running resumes one row.
        if(maxDownloads > downloads){
            // get all the paused queued download items.
            Cursor cursor = queryDownloads(context, 2);
            
            //there is only 1 item allowed to be continued.
            while(cursor.moveToNext()){
				String rowId = cursor.getString(cursor.getColumnIndex("_id"));

				int status = cursor.getInt(cursor.getColumnIndex("status"));
				String wifiStatus = cursor.getString(cursor
						.getColumnIndex("wifistatus"));
				String handPause = cursor.getString(cursor
						.getColumnIndex("handpause"));
				if (shouldWaitForWifi(context, status + "", wifiStatus, handPause)) {
					continue;
				} else {
					// Only automatic pauses are resumed, and only while wifiOnly is false, so with
					// the "wifi" preference on, this path resumes nothing.
					if (BINARY_FLAGS[0].equals(handPause)&& !wifiOnly) {
						ContentValues values = new ContentValues();
						values.put("control",0);
						resolver.update(contentUri, values,
								"_ID = ?",new String[] { rowId });
						break;
					} 
				}
			}
            cursor.close();
        }else if (maxDownloads < downloads) {
            if(downloadsCount.moveToLast()){
                String rowId = downloadsCount.getString(downloadsCount.getColumnIndex("_id"));
	            ContentValues values = new ContentValues();
	            values.put("control", 1);
	            values.put("handpause", BINARY_FLAGS[0]);
				resolver.update(contentUri,values, "_ID = ?",new String[] { rowId });
				
            } 
            
        }
        downloadsCount.close();
    }

    

    public static void cancelNotification(Context context, Game game) {
        AppLog.debug("DownloadHelpers","Notify Delete !!!");
        if(notificationManager == null){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        // downloadId must parse as an int, because the notification id is the numeric row id.
        notificationManager.cancel(Integer.parseInt(game.downloadId));
    }

    /**
     * Removes finished rows whose files are missing and refreshes the cached download info of the others.
     *
     */
    public static void removeMissingFiles(Context context) {
        final ContentResolver resolver = context.getContentResolver();
	    Cursor cursor = context.getContentResolver().query(contentUri, null, 
	    		null, null, null);
	    try{
		    while(cursor.moveToNext())
		    {
		    	int id=cursor.getInt(cursor.getColumnIndex("_id"));
		    	String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
		    	String pkgVerCode = cursor.getString((cursor.getColumnIndex("versioncode")));
		    	int gameFlag = cursor.getInt(cursor.getColumnIndex("gameflag"));
		    	String path=cursor.getString(cursor.getColumnIndex("_data"));
		    	// Only rows with a path and a raw status of 200 are checked on disk; if the file
		    	// is gone, the row is deleted and skipped.
		    	if(path!=null && cursor.getInt(cursor.getColumnIndex("status")) == 200){
		    		File file =new File(path);
		    		if(!file.exists()){
		    			resolver.delete(contentUri, 
				    			"_ID = ?", new String[]{String.valueOf(id)});
				    	AppLog.debug("DownloadHelpers","delete file by id "+id);
	                    continue;
		    		}
		    	}
		    	String actionValue = cursor.getString(cursor.getColumnIndex("handpause"));
		    	
		    	// The rest of the row is derived as in queryGame, but the result goes into the
		    	// shared task map instead of a returned Game.
		    	int status = DownloadStatus.statusFromDownloads(cursor.getInt(cursor.getColumnIndex("status")));
		    	
		    	String wifiStatusValue = cursor.getString(cursor.getColumnIndex("wifistatus"));
		    	long current_bytes =  cursor.getLong(cursor.getColumnIndex("current_bytes"));
		    	long total_bytes =  cursor.getLong(cursor.getColumnIndex("total_bytes"));
		    	//Download state
		    	int control = cursor.getInt(cursor.getColumnIndex("control"));

	            int progress =(total_bytes!=0&&current_bytes!=0)?getPercent(current_bytes,total_bytes):0;
	            if(progress == 100) status = 200;
	            // Wait for wifi flag.
	            if(shouldWaitForWifi(context, status+"", wifiStatusValue, actionValue)) {
	            	wifiStatusValue = DownloadManager.BINARY_FLAGS[1];
	                status = -3;
	            }
	            
	            Game game = GameManager.getOrCreateGame(pkgName, pkgVerCode);
	            // The task-map key is built from the package name and version code of the game
	            // returned by getOrCreateGame.
	            String key = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
	            DownloadInfo downloadInfo = GameManager.taskMap.get(key);
	            
				downloadInfo.setDownloadedSize(current_bytes);
				downloadInfo.setTotalSize(total_bytes);
				// Progress is stored both as text and as a number, e.g. 42 becomes "42%" and 42.
				downloadInfo.setProgress(progress+"%");
				downloadInfo.setPercent(progress);
				// The file path is recorded only when the status is 200, including rows promoted
				// to 200 at 100 percent above.
				if(status == 200) {
					downloadInfo.setFilePath(path);
				}
				int state = computeState(status, control, gameFlag);
	        	if (isInstalled(pkgName, pkgVerCode)){
		        	state = DownloadInfo.STATUS_INSTALLED;
	        	}
				downloadInfo.setStatusCode(state);
				downloadInfo.setPackageName(game.getPackageName());
				
				GameManager.taskMap.put(key, downloadInfo);
		    }
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
		    if(cursor != null){
		        cursor.close();
		    }
	    }
    }

    private static void setWifiFlag(Context context, Game game) {
    	// wifiFlag becomes 1 whenever the "wifi" preference is on, on either network type, and 0
    	// otherwise; the network type only changes the log message.
    	boolean wifi=context.getSharedPreferences("download", Context.MODE_PRIVATE).getBoolean("wifi", false);
        if (wifi && BINARY_FLAGS[0].equals(getNetworkType(context))) {
            game.wifiFlag = 1;
            AppLog.debug("DownloadHelpers","Download 3G FLAG_WIFI");
        }else if(wifi && BINARY_FLAGS[1].equals(getNetworkType(context))){
            game.wifiFlag = 1;
            AppLog.debug("DownloadHelpers","Download WIFI FLAG_WIFI");
        }else{
        	AppLog.debug("DownloadHelpers","Download FLAG_START");
        	game.wifiFlag = 0;
        }
    }
}
