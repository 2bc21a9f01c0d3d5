/*
 * Singleton that keeps the latest account and password text and, after each update, tells one
 * listener whether both are non-empty. checkInput separately checks a username and password pair
 * and shows a toast when either is empty or null.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.widget.Toast;

/**
 * 登录输入数据检查
 */
public class LoginChecker {

	public static LoginChecker getInstance() {
		return LoginCheckerHolder.INSTANCE;
	}
	
	LoginChecker() {}

	
	/**
	 * Does nothing while no listener is set, so the filled flags are not updated until a set call
	 * happens after setListener.
	 */
	private void notifyListener() {
		if(listener != null) {
			// A null value keeps the previous filled flag instead of clearing it.
			if(account != null) {
				if(account.length() > 0) {
					accountFilled = true;
				}else{
					accountFilled = false;
				}
			}
			if(password != null) {
				if(password.length() > 0) {
					passwordFilled = true;
				}else{
					passwordFilled = false;
				}
			}
			boolean canLogin = false;
			if(accountFilled && passwordFilled) {
				canLogin = true;
			}else{
				canLogin = false;
			}
			listener.onCheckChanged(account, password, canLogin);
		}
	}

	public void setListener(LoginCheckListener listener) {
		this.listener = listener;
	}

	public void setAccount(String account) {
		this.account = account;
		notifyListener();
	}

	public void setPassword(String password) {
		this.password = password;
		notifyListener();
	}

	private String account;
	private String password;
	private boolean accountFilled;
	private boolean passwordFilled;
	
	private LoginCheckListener listener;

	public boolean checkInput(Context context, String loginUsername, String loginPassword) {
		boolean b = true;
		// The empty checks call equals on the literal, so null arguments reach the null checks
		// without throwing.
		if("".equals(loginUsername) || "".equals(loginPassword) || loginUsername == null || loginPassword == null) {
			Toast.makeText(context, "账号 或 密码不能为空", Toast.LENGTH_LONG).show();
			b = false;
		}
		return b;
	}
}
