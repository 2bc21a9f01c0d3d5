package com.evrovan.gamemall.activity.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.ConfigActivity;
import com.evrovan.gamemall.activitys.PersonalCenterActivity;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.entity.User;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.GiftsRequest;

/**
 * 我: the user's avatar and nickname (a tap opens the personal centre) or a login prompt, the
 * entries for my gifts and settings, and below them the my-games pager (MyGameMainFragment).
 */
public class AboutMeFragment extends Fragment implements View.OnClickListener {
	/**
	 * The avatar and name views are set in onCreateView, before refreshUserInfo first writes to
	 * them.
	 */
	private NetworkImageView avatarView;
	private TextView nameText;
	private BroadcastReceiver updateReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.about_me_fragment, container, false);
		avatarView = (NetworkImageView) rootView.findViewById(R.id.about_me_avatar);
		nameText = (TextView) rootView.findViewById(R.id.about_me_nickname);
		rootView.findViewById(R.id.about_me_user).setOnClickListener(this);
		rootView.findViewById(R.id.about_me_my_gifts).setOnClickListener(this);
		rootView.findViewById(R.id.about_me_config).setOnClickListener(this);

		// Registered here and unregistered in onDestroyView, so each view has exactly one
		// receiver.
		updateReceiver = new AboutMeUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrovan.gamemall.update.user");
		getActivity().registerReceiver(updateReceiver, filter);
		// Runs after avatarView and nameText are found, since refreshUserInfo writes to both.
		refreshUserInfo();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looked up by tag, so a my-games pager restored with the activity is reused.
		if (getActivity().getSupportFragmentManager().findFragmentByTag("my_games") == null) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.about_me_games, new MyGameMainFragment(), "my_games");
			// commitAllowingStateLoss lets the add run even after the activity saved its state,
			// where commit would throw. The pager is then lost on restore instead.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so a broadcast never redraws views that are
		// gone.
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroyView();
	}

	/**
	 * Shows the logged-in user's portrait and nickname (the user name when the nickname is blank),
	 * or the default avatar and the login prompt.
	 */
	public void refreshUserInfo() {
		UserInfo userInfo = LoginManager.getInstance().getCurrentUser();
		User user = userInfo != null ? userInfo.getUser() : null;
		// Without a portrait the view shows no_avatar_icon.
		avatarView.setDefaultImageResId(R.drawable.no_avatar_icon);
		avatarView.setImageUrl(user != null ? user.getPortrait() : null,
				ImageLoaderHolder.getInstance().getImageLoader());
		// A logged-in user whose User entity is null still gets the user name below.
		if (userInfo == null) {
			nameText.setText(R.string.act_login_prompt);
		} else if (user != null && user.getNickname() != null && !"".equals(user.getNickname().trim())) {
			nameText.setText(user.getNickname());
		} else {
			nameText.setText(userInfo.getUsername());
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		LoginManager loginManager = LoginManager.getInstance();
		// Settings open without a login. Every other entry checks the login first.
		if (id == R.id.about_me_config) {
			ConfigActivity.start(getActivity());
		} else if (!loginManager.isLoggedIn()) {
			// The personal centre and my gifts need a user: log in first.
			loginManager.login(getActivity(), new AboutMeCallback(this));
		} else if (id == R.id.about_me_user) {
			PersonalCenterActivity.start(getActivity());
		} else if (id == R.id.about_me_my_gifts) {
			UserInfo userInfo = loginManager.getCurrentUser();
			// The user id goes into the request as a decimal string.
			new GiftsRequest(new MyGiftsCallback(this), String.valueOf(userInfo.getUserId()),
					userInfo.getSessionKey()).fetch();
		}
	}
}
