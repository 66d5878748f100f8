/*
 * Holds one image view and two text views for a list row, so callers can keep them together
 * instead of finding them again; it only stores and returns them.
 */
package com.zalrorix.android.message.src.util;

import android.widget.ImageView;
import android.widget.TextView;

public class UserListHolder {

	private ImageView g_imageView;
	
	private TextView g_textViewName;

	private TextView g_textViewDesc;

	public ImageView getImageView() {
		return g_imageView;
	}
	
	public TextView getViewName() {
		return g_textViewName;
	}

	public TextView getViewDesc() {
		return g_textViewDesc;
	}

	public void setImageView(ImageView imageView) {
		g_imageView = imageView;
	}
	
	public void setViewName(TextView textViewName) {
		g_textViewName = textViewName;
	}

	public void setViewDesc(TextView textViewDesc) {
		g_textViewDesc = textViewDesc;
	}
}
