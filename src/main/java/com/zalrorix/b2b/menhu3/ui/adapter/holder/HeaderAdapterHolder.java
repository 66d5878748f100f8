/*
 * Holds a row's two text views and two image views, set once when an adapter inflates the row and
 * read back on every bind. It only stores these references through plain getters and setters and
 * adds no other logic.
 */
package com.zalrorix.b2b.menhu3.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资讯适配器
 *
 */
public class HeaderAdapterHolder extends BaseMenhuAdapterHolder {

	private TextView textView;

	private TextView contentView;

	private ImageView imageView;

	private ImageView subjectImg;

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public TextView getContentView() {
		return contentView;
	}

	public void setContentView(TextView contentView) {
		this.contentView = contentView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public ImageView getSubjectImg() {
		return subjectImg;
	}

	public void setSubjectImg(ImageView subjectImg) {
		this.subjectImg = subjectImg;
	}
}
