package com.evrovan.gamemall.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.listener.DownloadBoxOwner;
import com.evrovan.gamemall.activity.views.SimpleDownloadBox;
import com.evrovan.gamemall.activitys.GameDetailActivity;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.cache.DataLoader;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.entity.Carousel;

import java.util.List;

/**
 * One banner of the carousel: its picture (tagged with the Carousel), name, intro and a
 * SimpleDownloadBox of type 1. Carousel type 2 is a game (download, and the picture opens its
 * detail), 3 a topic and 1 a web page; for these two the picture does what the button does.
 */
public class BannerItemFragment extends Fragment implements DownloadBoxOwner, View.OnClickListener {
	public NetworkImageView photoView;
	private TextView nameView;
	private TextView introView;
	private TextView sizeView;
	private ProgressBar progressBar;
	private SimpleDownloadBox downloadBox;
	private Carousel carousel;

	/**
	 * @param index the banner's position in DataLoader.getBanners()
	 */
	public static BannerItemFragment newInstance(int index) {
		final Bundle args = new Bundle();
		// Only the index is stored in the arguments, so a restored fragment reads its banner from
		// DataLoader again.
		args.putInt("index", index);
		final BannerItemFragment fragment = new BannerItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.banner_item_fragment, container, false);
		photoView = (NetworkImageView) rootView.findViewById(R.id.banner_photo);
		nameView = (TextView) rootView.findViewById(R.id.banner_name);
		introView = (TextView) rootView.findViewById(R.id.banner_intro);
		sizeView = (TextView) rootView.findViewById(R.id.banner_size);
		progressBar = (ProgressBar) rootView.findViewById(R.id.banner_progress);
		downloadBox = (SimpleDownloadBox) rootView.findViewById(R.id.banner_download);

		final int index = getArguments().getInt("index");
		final List banners = DataLoader.getInstance().getBanners();
		// Banners restored after the process was gone have no data until it loads again.
		if (banners == null || index >= banners.size()) {
			// No click listener is set on this path, so onClick never runs with carousel null.
			downloadBox.setVisibility(View.GONE);
			return rootView;
		}
		carousel = (Carousel) banners.get(index);
		// 1-based position, used by the banner's click statistics.
		carousel.sortOrder = index + 1;
		photoView.setTag(carousel);
		photoView.setDefaultImageResId(R.drawable.default_grid_icon);
		photoView.setImageUrl(carousel.img, ImageLoaderHolder.getInstance().getImageLoader());
		photoView.setOnClickListener(this);
		nameView.setText(carousel.name);
		introView.setText(carousel.description);
		showIntro();

		downloadBox.setType(1);
		// Tagged with this fragment, its DownloadBoxOwner.
		downloadBox.setTag(this);
		if (carousel.type == 2 && carousel.game != null) {
			// Starts in the default state. A task already in GameManager.taskMap, keyed by package
			// name and version code, then replaces that state.
			downloadBox.setDefaultState();
			downloadBox.observeDownload(carousel.game);
			String key = GameManager.buildKey(carousel.game.getPackageName(),
					carousel.game.getVersionCode());
			DownloadInfo downloadInfo = GameManager.taskMap.get(key);
			if (downloadInfo != null) {
				// The task gets the game's package name before the box reads it.
				downloadInfo.setPackageName(carousel.game.getPackageName());
				downloadBox.updateDownloadState(downloadInfo, key);
			}
		} else if (carousel.type == 3) {
			downloadBox.setTopicState();
		} else if (carousel.type == 1) {
			downloadBox.setActivityState();
		} else {
			// Any other banner type shows no button.
			downloadBox.setVisibility(View.GONE);
		}
		return rootView;
	}

	/**
	 * Shows the download progress in place of the intro.
	 */
	public void setProgress(int percent) {
		introView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(percent);
	}

	/**
	 * Shows the intro again, without progress and size.
	 */
	public void showIntro() {
		progressBar.setVisibility(View.GONE);
		sizeView.setVisibility(View.GONE);
		introView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows how much of the download has arrived, for example "1.2 MB/8.0 MB".
	 */
	public void showSize(long done, long total) {
		sizeView.setVisibility(View.VISIBLE);
		sizeView.setText(Formatter.formatShortFileSize(sizeView.getContext(), done) + "/"
				+ Formatter.formatShortFileSize(sizeView.getContext(), total));
	}

	@Override
	public void onClick(View view) {
		// Only a game banner opens a screen of its own. Topic and web banners forward the tap to
		// the box, so the picture and the button act alike.
		if (carousel.type == 2 && carousel.game != null) {
			GameDetailActivity.startWithSource(getActivity(), carousel.game, "xq_banenr_down");
		} else {
			downloadBox.performClick();
		}
	}
}
