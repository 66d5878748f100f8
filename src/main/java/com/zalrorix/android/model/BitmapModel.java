/*
 * Holds an int width and height, set through the two setters.
 */
package com.zalrorix.android.model;

/**
 * 图片显示尺寸
 */
public class BitmapModel {
	private int width;
	private int height;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
