/*
 * Text-based wheel item source giving item text, item count and maximum length.
 */
package com.hf.FollowTheInternetFly.view;

public interface WheelAdapter {

	String getItem(int position);

	int getItemsCount();
	
	 int getMaximumLength();
}
