/*
 * Serializable holder for a single image address string, with a getter and setter.
 */
package com.zalrorix.android.model;

import java.io.Serializable;

/**
 * 大图浏览的图片信息
 */
public class RichImageModel implements Serializable {
	private static final long serialVersionUID = 1L;
	// 图片地址
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
