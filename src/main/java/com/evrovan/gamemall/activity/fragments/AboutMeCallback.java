/*
 * Result callback that makes the about-me fragment refresh its user info when a request ends, on
 * success and on failure alike; it never reads the result itself.
 */
package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.dataprovider.callback.ResultCallback;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;

class AboutMeCallback implements ResultCallback {
	final AboutMeFragment fragment;

	AboutMeCallback(AboutMeFragment aboutMeFragment) {
		fragment = aboutMeFragment;
	}

	@Override
	public void onSuccess(int i, UserInfo userInfo) {
		fragment.refreshUserInfo();
	}

	@Override
	public void onFailure(int i, String msg) {
		fragment.refreshUserInfo();

	}

}
