/*
 * Lists the games InstalledAppManager reports as added, and observes the manager from onCreate
 * until onDestroy. The first showing in onViewCreated and each later change both post a
 * MyGameListRefreshRunnable through ConfigManager. That runnable sets the adapter once and
 * afterwards only tells it to redraw.
 */
package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的游戏 as a page: the downloaded and installed games of InstalledAppManager, redrawn on every
 * change it reports.
 */
public class MyGameListFragment extends ListFragment implements Observer {

	/**
	 * Each call gives a new fragment, whatever the page.
	 */
	public static Fragment newInstance(int page) {
		return new MyGameListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so the fragment keeps hearing changes while
		// its view is rebuilt.
		InstalledAppManager.getInstance().addObserver(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showGames(InstalledAppManager.getInstance().getAddedGames());
	}

	@Override
	public void onDestroy() {
		InstalledAppManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * Posted, because the manager may report from another thread.
	 */
	private void showGames(List list) {
		ConfigManager.getInstance().post(new MyGameListRefreshRunnable(this, list));
	}

	@Override
	public void update(Observable observable, Object data) {
		// The observable and data arguments go unread; the manager's current added-games list is
		// fetched again.
		showGames(InstalledAppManager.getInstance().getAddedGames());
	}
}
