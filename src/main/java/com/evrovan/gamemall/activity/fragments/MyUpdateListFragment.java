/*
 * Lists installed games that have updates and lets the user update them all or act on one.
 * onCreate subscribes to InstalledAppManager and to a package add/remove receiver, then takes the
 * updatable games; onViewCreated finds the views and binds the list through showGames. A row click
 * stores selectedGame and shows UpdateDialogFragment, whose buttons read that field. The
 * update-all button goes through UpdateAllClickListener to updateAll. When the observed manager
 * notifies, update reloads the games and posts an adapter refresh to ConfigManager's handler.
 */
package com.evrovan.gamemall.activity.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activity.view.adpater.GameUpdateAdapter;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.InstalledAppManager;
import com.evrovan.gamemall.dataprovider.download.DownloadManager;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MyUpdateListFragment extends ListFragment implements Observer{
	private UpdateListPackageReceiver packageReceiver=new UpdateListPackageReceiver(this);
	/**
	 * onCreate reads ARG_PAGE back from the arguments, so a fragment created without this factory
	 * has no arguments and getArguments() returns null there.
	 */
	public static MyUpdateListFragment newInstance(int page) {
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", page);
		MyUpdateListFragment fragment = new MyUpdateListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaced on each notification from InstalledAppManager. The row click, updateAll and
	 * showGames all read it.
	 */
	List games;
	private int page;
	private View loadingView;
	private View updateAllContainer;
	private Button updateButton;

	/**
	 * One dialog instance is reused for every row click. Its buttons read selectedGame when
	 * pressed, so selectedGame must be set before show is called.
	 */
	public DialogFragment updateDialog=new UpdateDialogFragment(this);
	Game selectedGame;
	
	/**
	 * Handler that update() posts the adapter refresh to.
	 */
	private ConfigManager handler=ConfigManager.getInstance();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("debug","MyUpdateListFragment--onCreate");
		page = getArguments().getInt("ARG_PAGE");
		// This registers the fragment as an observer, and the package receiver is registered on
		// the application context, so both outlive the view. onDestroy removes both.
		InstalledAppManager.getInstance().addObserver(this);
		games=InstalledAppManager.getInstance().getUpdatableGames();
		
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		GameApplication.appContext.registerReceiver(packageReceiver, filter);
    }

    
	/**
	 * Kept from onCreateView so that showGames can build the adapter.
	 */
	private LayoutInflater inflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		AppLog.debug("debug","MyUpdateListFragment--onCreateView"+page);
		return inflater.inflate(R.layout.my_update_list_fragment, container,
				false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		AppLog.info("TAG", "onListItemClick "+position);
		// List position p maps to games[p-1], so position 3 selects the third game. Position 0,
		// and any click on a null or empty list, does nothing.
		if(games!=null&&games.size()>0&&position>0){
			selectedGame=(Game) games.get(position-1);
			updateDialog.show(getFragmentManager(), "");
		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingView=view.findViewById(R.id.page_loading);
		updateAllContainer=view.findViewById(R.id.my_update_list_fragment_update_all_container);
		updateButton=(Button) view.findViewById(R.id.my_update_list_fragment_update_button);
		// showGames needs loadingView and updateAllContainer, so it runs only after both are
		// found.
		updateButton.setOnClickListener(new UpdateAllClickListener(this));
		showGames(games);
	}


	final void updateAll() {
		// Each task gets a new Game holding only the package name, version code, download URL and
		// name, so the download manager never holds the listed object.
		for(Game game:(List<Game>) games){
			Game copy=new Game();
			copy.setPackageName(game.getPackageName());
			copy.setVersionCode(game.getVersionCode());
			copy.setDownloadUrl(game.getDownloadUrl());
			copy.setName(game.getName());
			DownloadManager.getInstance().addTask(copy);
		}
		// Reports the update-all click as a page-view event, then rebuilds the list adapter.
		new PageViewTransaction(null, getActivity(), "youxigengxin","youxigengxin_quanbugengxin_click").fetch();
		showGames(games);
	}


	private void showGames(List gameList) {
		// Hides the loading view and installs a new GameUpdateAdapter over the games field, which
		// also receives the update-all container.
		loadingView.setVisibility(View.GONE);
		setListAdapter(new GameUpdateAdapter(inflater,updateAllContainer,games,ImageLoaderHolder.getInstance().getImageLoader()));
	}

	@Override
	public void onDestroy() {
		// Undoes both registrations made in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		InstalledAppManager.getInstance().deleteObserver(this);
		GameApplication.appContext.unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		AppLog.debug("info", "game updated");
		// The adapter refresh is posted rather than called here, so the adapter is touched on the
		// handler's thread.
		games=InstalledAppManager.getInstance().getUpdatableGames();
		handler.post(new UpdateRefreshRunnable(this));
	}

}
