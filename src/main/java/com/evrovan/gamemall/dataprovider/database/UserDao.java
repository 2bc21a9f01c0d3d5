/*
 * Saves and reads account rows in the user table created by DbOpenHelper, turning each row into or
 * out of a UserInfo. Each method opens a database through the shared helper and closes it before
 * it returns. Rows are matched by username only: hasUser tests for a name, updateUser rewrites the
 * row with that name, and clearPassword blanks its pd column. The two query methods return rows
 * newest first by lt and swallow errors, while insert, update and hasUser let exceptions reach the
 * caller.
 */
package com.evrovan.gamemall.dataprovider.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * UserDao 负责用户帐号历史的存取 username : 用户名 password : 密码 isExpresUser : 表明是否是一键登录用户
 * timstamp: 该纪录最后被使用时间
 */

public class UserDao {

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * Returns at most the five rows with the largest lt, which is the same as page 1 of
	 * queryUserPage with five per page. On any exception the stack trace is printed and the rows
	 * collected so far are returned, possibly none.
	 */
	public List queryRecentUsers() {
		List lRet = new ArrayList();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String pageSql = "SELECT na, pd, ex, lt FROM user order by lt desc LIMIT ?,?";
			String[] selectionArgs = { "0","5" };
			Cursor cursorC = db.rawQuery(pageSql, selectionArgs);
			while (cursorC.moveToNext()) {
				UserInfo userItem = new UserInfo();
				userItem.setUsername(cursorC.getString(cursorC.getColumnIndex("na")));
				userItem.setPassword(cursorC.getString(cursorC.getColumnIndex("pd")));
				// ex is read as a number, and any nonzero value counts as true.
				userItem.setExpressUser(cursorC.getInt(cursorC.getColumnIndex("ex")) != 0);
				userItem.setTimestamp(cursorC.getLong(cursorC.getColumnIndex("lt")));
				lRet.add(userItem);
			}
			cursorC.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lRet;	
	}
	
	/**
	 * page counts from 1. For example, page 2 with 5 per page gives offset (2-1)*5 = 5 and length
	 * 5, which is rows six to ten in newest-first order.
	 */
	public List queryUserPage(int page, int pagePerCount) {
		List lRet = new ArrayList();
		try {
			String offsetStr = String.valueOf((page-1)*pagePerCount);
			String lengthStr = String.valueOf(pagePerCount);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String pageSql = "SELECT na, pd, ex, lt FROM user order by lt desc LIMIT ?,?";		
			String[] selectionArgs = {offsetStr,lengthStr}; 
			Cursor cursorC = db.rawQuery(pageSql,selectionArgs); 
			while (cursorC.moveToNext()) {
				UserInfo userItem= new UserInfo();
				userItem.setUsername(cursorC.getString(cursorC.getColumnIndex("na")));
				userItem.setPassword(cursorC.getString(cursorC.getColumnIndex("pd")));
				userItem.setExpressUser(cursorC.getInt(cursorC.getColumnIndex("ex")) != 0);
				userItem.setTimestamp(cursorC.getLong(cursorC.getColumnIndex("lt")));
				lRet.add(userItem);
			}
			cursorC.close();
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return lRet;
	}
	/**
	 * 插入一条用户记录
	 * @param userItem 用户记录
	 */
	public void insertUser(UserInfo userItem) {
		// The table puts no unique constraint on na, so inserting a name that is already stored
		// adds a second row. Use hasUser and updateUser for names already present.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Object[] args = {userItem.getUsername(),userItem.getPassword(), userItem.isExpressUser(), userItem.getTimestamp()};
	 	db.execSQL("INSERT INTO user(na, pd,ex,lt) VALUES(?, ?,?,?)",args);
		db.close();
	}

	/**
	 * 清除用户密码
	 * @param username
	 */
	public void clearPassword(String username) {
		String sniffyUsername = CommonUtils.filterUsername(username);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The row is kept and only pd becomes an empty string. The name is matched in its
			// filtered form, so the filter must yield the text that was stored.
			db.execSQL("UPDATE user SET pd=? WHERE na=?",new Object[] {"", sniffyUsername});
		} catch(Exception e) {
			e.printStackTrace();
		} finally{
			if (db!= null)
			db.close();
		}
	}

	/**
	 * 按用户名更新用户记录
	 * @param userItem 用户记录
	 */
	public void updateUser(UserInfo userItem ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Object[] args = { userItem.getUsername(),
				userItem.getPassword(),
				userItem.isExpressUser(),
				userItem.getTimestamp(), userItem.getUsername()};
		db.execSQL("UPDATE user SET na=?, pd=? ,ex=?,lt=? WHERE na=?", args);
		db.close();
	}

	/**
	 * 查询是否已有该用户名的记录
	 * @param userItem 用户记录
	 * @return
	 */
	public boolean hasUser(UserInfo userItem) {
		boolean ifExists = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selectSql = "SELECT na, pd, ex, lt FROM user WHERE na = ?";
		Cursor cursorC = db.rawQuery(selectSql,
				new String[] { userItem.getUsername() });
		if (cursorC.moveToNext()) {
			ifExists = true;
		}

		cursorC.close();
		db.close();
		return ifExists;
	}
}
