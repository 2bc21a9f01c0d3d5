/*
 * Keeps the views, the bound Feedback and the list position for one NewsAdapter row, so a click
 * can open and log that item.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.widget.TextView;

import com.evrovan.gamemall.dataprovider.entity.Feedback;

class NewsViewHolder {
	/**
	 * This is set by NewsAdapter.getView before bind and is used for the click-log suffix.
	 */
	int position;
	TextView titleView;
	TextView descView;
	TextView timeView;
	Feedback news;
	
	public Feedback getNews() {
		return news;
	}

	public void bind(Feedback news){
		this.news = news;
		titleView.setText(news.getTitle());		
		descView.setText(news.getContent());		
		timeView.setText(news.getDate());
	}
}
