/*
 * A waiting dialog that shows the loading_dialog layout with an optional line of text. The three
 * constructors set the theme and either cancelability or the message. The message is only applied
 * in onCreate, so it must be given through the constructor before the dialog is first shown.
 */
package com.zalrorix.b2b.menhu3.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;

/**
 * 加载中的等待框: 转圈图标，可带一行提示文字
 *
 */
public class LoadingDialog extends Dialog {

	private String message;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param cancelable 能否被返回键或点击外部取消
	 */
	public LoadingDialog(Context context, int theme, boolean cancelable) {
		super(context, theme);
		setCancelable(cancelable);
	}

	/**
	 * @param message 提示文字
	 */
	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are looked up through the application context, independent of the dialog's own
		// context.
		ResourceUtil resourceUtil = ResourceUtil.getInstance(getContext().getApplicationContext());
		setContentView(resourceUtil.getLayoutId("loading_dialog"));
		TextView messageText = (TextView) findViewById(resourceUtil.getViewId("loading_dialog_text"));
		// 提示文字默认隐藏
		if (!TextUtils.isEmpty(message)) {
			messageText.setText(message);
			messageText.setVisibility(View.VISIBLE);
		}
	}
}
