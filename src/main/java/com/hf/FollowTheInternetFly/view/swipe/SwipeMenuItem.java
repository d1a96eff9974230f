/*
 * Plain settings for one menu button, read by SwipeMenuLayout when it builds that button: width is
 * in pixels and titleSize goes to TextView.setTextSize, which reads it as sp. Fields left unset
 * stay 0 or null; for example, an item with no width gets a zero-width button.
 */
package com.hf.FollowTheInternetFly.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：标题、字号、颜色、背景和宽度（像素）
 */
public class SwipeMenuItem {
	private Context context;
	private String title;
	private int titleSize;
	private int titleColor;
	private Drawable background;
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(int resId) {
		// The drawable is loaded at once from the context given to the constructor.
		this.background = context.getResources().getDrawable(resId);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
