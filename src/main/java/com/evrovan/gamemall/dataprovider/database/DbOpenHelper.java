/*
 * Opens the app's SQLite file at schema version 1. Only when the file is first created does it
 * create the user table that UserDao reads and writes, plus a gifts table. An upgrade only logs
 * the two versions, so raising the version or editing the CREATE statements leaves existing
 * installs with the schema they already have.
 */
package com.evrovan.gamemall.dataprovider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.gamemall.common.AppLog;

public class DbOpenHelper extends SQLiteOpenHelper{

	private static final String TAG = DbOpenHelper.class.getSimpleName();
	
	public DbOpenHelper(Context context) {
		super(context, "sogou_game_mall.db", null, 1);
		AppLog.debug(TAG,"DBOpenHelper");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.debug(TAG,"onCreate");
		db.execSQL("CREATE TABLE IF NOT EXISTS user (id integer primary key autoincrement, na varchar(60), pd varchar(60),ex varchar(60), lt timestamp)");
		db.execSQL("CREATE TABLE IF NOT EXISTS gifts "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, open TEXT, icon TEXT,"
				+ "acquired_at INTEGER, expired INTEGER,remains_count INTEGER,"
				+ "pkg_name TEXT,gift_desc TEXT,card_no TEXT,"
				+ "gift_pack_id INTEGER,gid TEXT,total_count TEXT,"
				+ "gift_tag INTEGER,game_name TEXT,usage TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.debug(TAG,"onUpgrade oldVersion:"+oldVersion+" newVersion:"+newVersion);
	}
}
