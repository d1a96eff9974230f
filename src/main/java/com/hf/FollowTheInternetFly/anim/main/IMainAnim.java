package com.hf.FollowTheInternetFly.anim.main;

/**
 * 主页面动画
 * <p/>
 */
public interface IMainAnim {

	/**
	 * 显示标题栏
	 */
	void showTitleView();
	
	/** 
	 * 显示用户详细信息
	 */
	void showUserDetailView();
	
	/**
	 * 显示机场搜索
	 */
	void showAirportView();
	
	/**
	 * 隐藏标题栏
	 */
	void hiddenTitleView();

	/**
	 * 隐藏用户信息详细视图
	 */
	void hiddenUserDetailView();
	
	/**
	 * 隐藏机场搜索
	 */
	void hiddenAirportView();
	
	
	/**
	 * 不在使用动画，防止内存泄露
	 */
	void clear();
}
