/*
 * Holds a row's title text, content text and VIP image, so an adapter looks up the views once per
 * inflated row and rewrites them when the row is recycled.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 黄页适配器
 *
 */
public class YellowPageAdapterHolder extends BaseMenhuAdapterHolder {

	private TextView titleText;

	private TextView contentText;

	private ImageView vipImg;

	public TextView getTitleText() {
		return titleText;
	}

	public void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public TextView getContentText() {
		return contentText;
	}

	public void setContentText(TextView contentText) {
		this.contentText = contentText;
	}

	public ImageView getVipImg() {
		return vipImg;
	}

	public void setVipImg(ImageView vipImg) {
		this.vipImg = vipImg;
	}
}
