/*
 * Pairs a ViewGroup container with a Downloader view; both are set once in the constructor and
 * only read back through the getters.
 */
package com.d.a.a.a.data;

import android.view.ViewGroup;

import com.d.a.a.a.api.Downloader;

public class AdDisplay {
	private ViewGroup container;
	private Downloader view;
	
	public AdDisplay(ViewGroup container, Downloader view){
		this.container = container;
		this.view = view;
	}
	
	/**
	 * 得到容器
	 * @return
	 */
	public ViewGroup getContainer(){
		return this.container;
	}
	
	public Downloader getView(){
		return this.view;
	}
}
