/*
 * Fragment twin of BaseLoadMoreActivity with the same paging state and methods; its hooks do
 * nothing and return null, so it creates no view and onCreateAnimation falls back to the
 * superclass animation.
 */
package com.pelnoza.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.pelnoza.framework.constants.Constants;

public class BaseLoadMoreFragment extends BaseFragment {

	private boolean isLock = false;
	protected boolean hasMore = true;
	private int moreIndex = 0;
	
	@Override
	public void doOnCreate(Bundle savedInstance) {
		
		
	}
	
	@Override
	public View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public Animation doOnCreateAnimation(int transit, boolean enter, int nextAnim) {
		return null;
	}
	
	public int getStart(){
		return moreIndex * Constants.LIST_LIMIT;
	}
	
	public void loadMoreSuccess(int resultCount){
		moreIndex++;
		isLock = false;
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
	
	/**
	 * Returns false while a load is running, from beginLoad until loadMoreSuccess or endLoad, and
	 * after a short page; reflashSuccess clears both and sets the page index back to 0.
	 */
	public boolean needLoadMore(){
		if(isLock || !hasMore){
			return false;
		}
		return true;
	}
	
}
