/*
 * Measures the swipe list as tall as all of its rows, so it never scrolls by itself and an
 * enclosing scroll view does the scrolling.
 */
package com.hf.FollowTheInternetFly.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不自己滚动的 SwipeMenuListView：高度撑开到全部条目，放在 ScrollView 中使用
 */
public class SwipeMenuNoListView extends SwipeMenuListView {

	public SwipeMenuNoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold. With
		// AT_MOST, ListView adds up every row's height instead of stopping at the parent's height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
