/*
 * Abstract support-library fragment that routes onCreate, onCreateView and onCreateAnimation to
 * abstract hooks. The hook's view is returned as is, while a null animation from
 * doOnCreateAnimation falls back to the superclass result, so subclasses return null to keep the
 * default animation.
 */
package com.pelnoza.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public abstract class BaseFragment extends Fragment {
	
	public abstract void doOnCreate(Bundle savedInstance);
	public abstract View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	public abstract Animation doOnCreateAnimation(int transit, boolean enter, int nextAnim);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doOnCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return doOnCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
	    Animation animation = doOnCreateAnimation(transit, enter, nextAnim);
	    return animation != null ? animation : super.onCreateAnimation(transit, enter, nextAnim);
	}
	
}
