package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

/**
 * Answers a LoadingPageFragment's loadData: on success shows the data, then the content; on
 * failure the refresh page. Nothing happens once the fragment has left its activity.
 */
abstract class PageDataCallback<F extends LoadingPageFragment> implements RequestCallback {
	final F fragment;

	PageDataCallback(F fragment) {
		this.fragment = fragment;
	}

	/**
	 * Puts the data that arrived into the fragment's views.
	 */
	abstract void showData(Object data);

	@Override
	public void onSuccess(int code, String message, Object data) {
		// Once the fragment has left its activity, its views may be gone.
		if (fragment.getActivity() == null) {
			return;
		}
		// The data goes in before the content is shown, so the content never appears unfilled.
		showData(data);
		fragment.setLoadingState(true);
	}

	@Override
	public void onFailure(int errorCode, String errMsg, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.setLoadingState(false);
	}
}
