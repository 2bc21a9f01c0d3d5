/*
 * Grid page of topics. loadData sends one EntityListRequest, whose callback is given this
 * fragment.
 */
package com.evrovan.gamemall.activity.fragments;

import com.evrovan.gamemall.dataprovider.request2.EntityListRequest;

import java.util.List;

public class TopicFragment extends BaseGridFragment {
	public static final String TAG = TopicFragment.class.getSimpleName();

	@Override
	public void loadData() {

		new EntityListRequest(new TopicDataCallback(this)).send(0);
	}

	List topics;
}
