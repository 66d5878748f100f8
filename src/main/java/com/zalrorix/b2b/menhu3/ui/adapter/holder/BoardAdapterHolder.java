/*
 * Holds an image view and a text view for one row, so an adapter can find them once and reuse them
 * when the row is recycled.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 首页栏目适配器
 *
 */
public class BoardAdapterHolder extends BaseMenhuAdapterHolder {

	private ImageView img;

	private TextView text;

	public ImageView getImg() {
		return img;
	}

	public void setImg(ImageView img) {
		this.img = img;
	}

	public TextView getText() {
		return text;
	}

	public void setText(TextView text) {
		this.text = text;
	}
}
