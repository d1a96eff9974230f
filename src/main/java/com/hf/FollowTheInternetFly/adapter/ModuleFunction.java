/*
 * Holds a grid module's title and the drawable resource id that GridviewAdapter shows as its icon;
 * the no-argument constructor leaves the title null and the id 0.
 */
package com.hf.FollowTheInternetFly.adapter;

public class ModuleFunction {
	private String title;//模块的title
	private int imgIntValue;//各个标志的值
	public ModuleFunction(String title, int imgIntValue) {
		super();
		this.title = title;
		this.imgIntValue = imgIntValue;
	}
	public ModuleFunction() {
		super();
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getImgIntValue() {
		return imgIntValue;
	}
	public void setImgIntValue(int imgIntValue) {
		this.imgIntValue = imgIntValue;
	}
	
}
