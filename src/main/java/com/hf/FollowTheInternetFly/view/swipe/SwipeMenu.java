/*
 * Holds the context and the ordered item list for one row's swipe menu; items keep the order they
 * were added in, and SwipeMenuLayout builds one button per item in that order.
 */
package com.hf.FollowTheInternetFly.view.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行侧滑出来的菜单，由 SwipeMenuCreator 填入菜单项
 */
public class SwipeMenu {
	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	/**
	 * Returns the list itself, so changes made through it change the menu.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
