/*
 * Concrete BaseActivity with empty lifecycle hooks that tracks paging for lists loaded LIST_LIMIT
 * rows at a time.
 */
package com.pelnoza.framework;

import android.os.Bundle;

import com.pelnoza.framework.constants.Constants;

public class BaseLoadMoreActivity extends BaseActivity {

	private boolean isLock = false;
	protected boolean hasMore = true;
	private int moreIndex = 0;

	@Override
	public void doOnCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void doOnResume() {
		
	}

	@Override
	public void doOnPause() {
		
	}

	@Override
	public void doOnDestory() {
		
	}
	
	/**
	 * Offset of the next page: with LIST_LIMIT 10, two loadMoreSuccess calls give 2 * 10 = 20.
	 */
	public int getStart(){
		return moreIndex * Constants.LIST_LIMIT;
	}
	
	public void loadMoreSuccess(int resultCount){
		moreIndex++;
		isLock = false;
		// A short page, for example 7 rows when 10 were asked for, ends paging until
		// reflashSuccess.
		if(resultCount < Constants.LIST_LIMIT){
			hasMore = false;
		}else{
			hasMore = true;
		}
	}
	
	public void reflashSuccess(){
		isLock = false;
		hasMore = true;
		moreIndex = 0;
	}
	
	public void beginLoad(){
		isLock = true;
	}
	
	public void endLoad(){
		isLock = false;
	}
	
	public boolean needLoadMore(){
		if(isLock || !hasMore){
			return false;
		}
		return true;
	}
	

}
