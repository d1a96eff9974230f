/*
 * Wraps one list row: the row's content fills the view's width and the menu buttons are laid out
 * just to its right, outside the bounds. Opening the menu is a horizontal scroll of this view,
 * clamped between 0 and the menu width, so isOpen simply checks for a positive scroll. The list
 * view reuses instances, swapping in new content and a new position through setContentView and
 * setPosition.
 */
package com.hf.FollowTheInternetFly.view.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行：左边是原来的条目，右边紧接着菜单；向左滑动把菜单滚进来
 */
class SwipeMenuLayout extends ViewGroup {
	private View contentView;
	private LinearLayout menuView;
	private SwipeMenu menu;
	private int position;

	SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
		super(contentView.getContext());
		this.menu = menu;
		menuView = new LinearLayout(getContext());
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView tv = new TextView(getContext());
			tv.setText(item.getTitle());
			tv.setTextSize(item.getTitleSize());
			tv.setTextColor(item.getTitleColor());
			tv.setBackground(item.getBackground());
			tv.setGravity(Gravity.CENTER);
			// Each button captures its own index and reports it, with this row, to the list view.
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuClick(SwipeMenuLayout.this, index);
				}
			});
			// Each button gets the item's pixel width and the full row height.
			menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		addView(menuView);
		setContentView(contentView);
	}

	View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		// When the adapter returns the same view it was given, remove and re-add are skipped.
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// Content goes in at index 0, ahead of the menu added in the constructor.
		addView(view, 0);
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	boolean isOpen() {
		return getScrollX() > 0;
	}

	void scrollMenu(int x) {
		// Clamps to [0, menu width]; with a 200px menu, scrollMenu(260) stops at 200 and
		// scrollMenu(-30) at 0. Before the first measure the menu width is 0, so nothing can open.
		scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams lp = contentView.getLayoutParams();
		// The content gets an exact height when its layout params give a positive pixel height;
		// otherwise it is measured unbounded at its natural height.
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		contentView.measure(widthMeasureSpec, heightSpec);
		int height = contentView.getMeasuredHeight();
		// The menu is measured at its own natural width and forced to the content's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row is only as wide as its content, so the menu stays outside the bounds until the
		// row is scrolled.
		setMeasuredDimension(contentView.getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = contentView.getMeasuredWidth();
		contentView.layout(0, 0, width, getMeasuredHeight());
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), getMeasuredHeight());
	}
}
