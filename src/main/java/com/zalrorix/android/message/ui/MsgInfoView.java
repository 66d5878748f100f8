/*
 * Wraps an inflated message-item layout in a FrameLayout and fills its image, text and time views.
 * Every constructor runs init, so the inflated child exists before any setter runs. Each setter
 * looks up its target view by resource name through ResourceUtil on every call.
 */
package com.zalrorix.android.message.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;

/**
 * 消息tab 消息布局
 */
public class MsgInfoView extends FrameLayout {

	private View view = null;

	private ResourceUtil resourceUtil;

	public MsgInfoView(Context context) {
		super(context);
		this.init(context);
	}

	public MsgInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public MsgInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(Context context) {
		resourceUtil = ResourceUtil.getInstance(context);
		// Inflating with a null parent drops the layout root's own layout attributes, and addView
		// then gives it FrameLayout's default parameters.
		view = LayoutInflater.from(context).inflate(
				resourceUtil.getLayoutId("msg_infoview"), null);
		this.addView(view);
	}

	public void setMsgImg(Bitmap bitmap) {
		// If the layout has no view under this name, findViewById returns null and the setter
		// throws.
		ImageView imgView = (ImageView) view.findViewById(resourceUtil
				.getViewId("msgImgView"));
		imgView.setImageBitmap(bitmap);
	}

	/**
	 * 设置消息内容
	 * @param msgtext
	 */
	public void setMsgText(String msgtext) {
		TextView textView = (TextView) view.findViewById(resourceUtil
				.getViewId("msgTextView"));
		textView.setText(msgtext);
	}
	
	/**
	 * 设置消息时间
	 * @param msgtime
	 */
	public void setMsgTime(String msgtime){
		TextView textView = (TextView) view.findViewById(resourceUtil
				.getViewId("msgTimeView"));
		textView.setText(msgtime);
	}
}
