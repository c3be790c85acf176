/*
 * Abstract list adapter that is also the list's scroll listener and calls a registered
 * LoadMoreListerner when the list reaches its end.
 */
package com.pelnoza.framework.adapter;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pelnoza.framework.constants.Constants;

public abstract class BaseLoadMoreAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	public interface LoadMoreListerner{
		public void onLoadMore();
	}

	private LoadMoreListerner loadMoreListerner;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("loadMore", "on scroll");
		Log.d("totoalItemCount", totalItemCount + " / " + visibleItemCount + " / " + firstVisibleItem );
		
		// Fires when the last visible item reaches the end and at least LIST_LIMIT items are
		// shown: first 5 + visible 5 = 10 of 10 fires, a list of 8 never does. It runs on each
		// scroll callback at the end, so onLoadMore can repeat.
		if(firstVisibleItem + visibleItemCount >= totalItemCount
				&& firstVisibleItem + visibleItemCount >= Constants.LIST_LIMIT){
			if(loadMoreListerner != null){
				loadMoreListerner.onLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	public LoadMoreListerner getLoadMoreListerner() {
		return loadMoreListerner;
	}

	public void setLoadMoreListerner(LoadMoreListerner loadMoreListerner) {
		this.loadMoreListerner = loadMoreListerner;
	}

}
