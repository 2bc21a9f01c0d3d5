/*
 * Adapter for a paged list of Feedback items, which shows either news or guides depending on
 * isNews. Drawing the last row of a full page asks for the next page, with isNews choosing which
 * request type is sent. NewsCallback appends the results, clears loading and updates total, or
 * steps offset back if the request fails. A row click opens GameNewsActivity and logs an event
 * numbered by the row's position.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.activitys.GameNewsActivity;
import com.evrovan.gamemall.dataprovider.entity.Feedback;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request2.GameListTransaction;
import com.evrovan.gamemall.dataprovider.request2.GameOffsetTask;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

import java.util.List;

public class NewsAdapter extends BaseAdapter implements View.OnClickListener{
    protected LayoutInflater inflater;
    List news;
    /**
     * This flag is unboxed when rows are drawn and clicked, so it must not be null.
     */
    private Boolean isNews;
    private Context context;
	/**
	 * total and offset are unboxed in getView, so both must be non-null once paging can start.
	 * NewsCallback sets total to 0 when a page carries no total, which stops further requests.
	 */
	Integer total;
	Integer offset;
	/**
	 * True while the next page is being requested, so redrawing the last row asks only once.
	 */
	boolean loading;
	private int pageIndex;
	
	/**
	 * The adapter and its callback share the fields loading, offset, total and news.
	 */
	public RequestCallback callback = new NewsCallback(this);
    
    public NewsAdapter(Context context, LayoutInflater inflater, List news, Integer total, Integer offset, Boolean isNews) {
		this.inflater = inflater;
		this.total = total;
		this.offset = offset;
		this.news = news;
		this.context = context;
		this.pageIndex = 0;
		this.isNews = isNews;
	}	
    
    @Override
	public int getCount() {
		return news != null ? news.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {    	
		Feedback news = (Feedback) this.news.get(position);
		
		NewsViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.news_list_item, null);
			// Each row has its own listener call, and onClick finds the row's holder through the
			// view tag.
			convertView.setOnClickListener(this);
	
			holder = new NewsViewHolder();
			//get view
			holder.titleView = (TextView) convertView.findViewById(R.id.news_list_item_titletv);
			holder.descView = (TextView) convertView.findViewById(R.id.news_list_item_desctv);
			holder.timeView = (TextView) convertView.findViewById(R.id.news_list_item_timetv);
			
			//persist holder
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		// set news info
		holder.titleView.setText(news.getTitle());
		holder.descView.setText(news.getContent());
		holder.timeView.setText(news.getDate());
		
		// set tags
		holder.position = position;
		holder.bind(news);
		
		if(isNews)
		{
		//接近列表末尾时加载下一页
		        if(!loading && ((total)>0) && (this.news.size()>=GameApplication.pageSize) && (position>(this.news.size()-2)))
		        {
			        // offset moves forward by one page size. Until the
			        // page arrives, drawing the last row again asks for nothing more.
			        offset += GameApplication.pageSize;
			        loading = true;
				
					// News pages are fetched with GameListTransaction, and other lists use
					// GameOffsetTask; both report back through the same callback.
					new GameListTransaction(callback, offset).send(0);
				
		        }
		
		}
		else
		{
		//接近列表末尾时加载下一页
		        if(!loading && ((total)>0) && (this.news.size()>=GameApplication.pageSize) && (position>(this.news.size()-2)))
		        {
			        // This branch uses the same offset step and loading guard as the news branch.
			        offset += GameApplication.pageSize;
			        loading = true;
					new GameOffsetTask(callback, offset).send(0);
		        }
		}
		 

		return convertView;
    }

	@Override
	public void onClick(View view) {
		final NewsViewHolder holder = (NewsViewHolder)view.getTag();
		final Feedback news = holder.getNews();
		GameNewsActivity.launch(context, news, isNews);
		//发送点击日志
		if(isNews==true)
	    {
			// The event name ends with the 1-based row number, so the first row logs "...click1".
			new PageViewTransaction(null, context, "xinwenxiangqing", "zx_news_click" + (holder.position + 1)).send(0);
		}
	    else
	    {
		    new PageViewTransaction(null, context, "gongluexiangqing", "zx_gl_click" + (holder.position + 1)).send(0);
	    }
		
	}
}
