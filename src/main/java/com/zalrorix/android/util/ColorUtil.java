/*
 * Colors one range of a string and shows it in a TextView. For example, with "Total: 42", start 7
 * and end 9, only "42" takes the color.
 */
package com.zalrorix.android.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字颜色
 */
public class ColorUtil {

	/**
	 * 把text中[start,end)部分设为color后显示在textView中
	 */
	public static void setTextViewPart(TextView textView, String text, int start, int end, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
}
