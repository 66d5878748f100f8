/*
 * Mutable holder for an item's aspect ratio, top margin and thumbnail URL, with no logic,
 * validation or defaults beyond Java's zero and null.
 */
package com.zalrorix.android.model;

public class FlowTag {
	private float ratio;
	private int marginTop;
	private String thumbnailUrl;

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
