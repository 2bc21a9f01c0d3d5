package com.evrovan.gamemall.activitys;

/**
 * 登录输入数据检查结果
 */
public interface LoginCheckListener {
	/**
	 * 
	 * @param account 账号
	 * @param password 密码
	 * @param canLogin 是否可以执行登录动作
	 */
	void onCheckChanged(String account,String password,boolean canLogin);
}
