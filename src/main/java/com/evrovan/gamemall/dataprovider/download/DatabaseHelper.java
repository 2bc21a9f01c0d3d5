package com.evrovan.gamemall.dataprovider.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.gamemall.common.AppLog;

final class DatabaseHelper extends SQLiteOpenHelper {

	final DownloadProvider provider;

	public DatabaseHelper(DownloadProvider provider, final Context context) {
		// Schema version 100; raising it runs onUpgrade, which drops all download rows.
		super(context, "downloads.db", null, 100);

		this.provider = provider;
	}

	/**
	 * Creates database the first time we try to open it.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		if (DownloadLogFlags.DEBUG)
			AppLog.trace("DownloadManager", "populating new database");

		this.provider.createTable(db);

	}

	/**
	 * Updates the database format when a content provider is used with a
	 * database that was created with a different format.
	 * 
	 * Note: to support downgrades, creating a table should always drop it first
	 * if it already exists.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
		// Version 31 maps to 100, so an upgrade from 31 to 100 keeps the data, while 31 to any
		// other version goes on to the destructive path.
		if (oldV == 31) {
			// 31 and 100 are identical, just in different codelines. Upgrading
			// from 31 is the
			// same as upgrading from 100.
			if (newV == 100) {
				return;
			}
			oldV = 100;
		}

		AppLog.info(
				"DownloadManager",
				"Upgrading downloads database from version " + oldV + " to "
						+ newV + ", which will destroy all old data");

		// The table is dropped before it is recreated, so every old row is lost and an existing
		// table never blocks the create.
		this.provider.dropTable(db);

		this.provider.createTable(db);
	}
}
