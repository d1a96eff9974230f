package com.hf.FollowTheInternetFly.view.swipe;

/**
 * A creator supply the method for Swipe to create menu.
 */
public interface SwipeMenuCreator {

	/**
	 * Called to fill the given menu with its items.
	 */
	void create(SwipeMenu menu);
}
