/*
 * Answers the GiftsRequest that AboutMeFragment sends for a logged-in user. On success it opens
 * MyGiftListActivity with the list; on failure it shows a short toast.
 */
package com.evrovan.gamemall.activity.fragments;

import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.MyGiftListActivity;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.List;

/**
 * Opens my gifts with the user's gifts; none arrive as null, which that screen shows as empty.
 */
class MyGiftsCallback implements RequestCallback {
	final AboutMeFragment fragment;

	MyGiftsCallback(AboutMeFragment aboutMeFragment) {
		fragment = aboutMeFragment;
	}

	@Override
	public void onSuccess(int code, String message, Object data) {
		// The request can finish after the fragment has left its activity. Both callbacks then do
		// nothing, having no context for a screen or a toast.
		if (fragment.getActivity() == null) {
			return;
		}
		MyGiftListActivity.start(fragment.getActivity(), (List) data);
	}

	@Override
	public void onFailure(int errorCode, String errMsg, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(fragment.getActivity(), R.string.act_my_gifts_failed, Toast.LENGTH_SHORT).show();
	}
}
