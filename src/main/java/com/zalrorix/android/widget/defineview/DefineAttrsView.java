/*
 * A View that reads one custom float attribute, the key "my_width" in its own namespace, and keeps
 * it divided by the display density. If reading the value as a float throws, the attribute is read
 * as a resource reference and resolved with getDimension. Any non-positive result stays unscaled.
 * The single-argument constructor skips initData, so getMyWidth returns 0 for such views.
 */
package com.zalrorix.android.widget.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalrorix.android.util.PhoneUtil;

public class DefineAttrsView extends View
{
	private Context context = null;

	/**
	 * 使用定义属性域必须的域名，注意前面的"http://"不能少
	 */
	private static final String NAMESPACE = "http://schemas.polites.com/android";

	private static final String MY_HEIGHT = "my_width";

	private float myWidth;

	public DefineAttrsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		this.context = context;

		this.initData(attrs);
	}

	public DefineAttrsView(Context context)
	{
		super(context);

		this.context = context;
	}

	public DefineAttrsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		this.initData(attrs);
	}

	// 初始化密度自适应数据
	private void initData(AttributeSet attrs)
	{
		float density = PhoneUtil.getDisplayDensity(context);
		try
		{
			// 获取到属性值
			myWidth = attrs.getAttributeFloatValue(NAMESPACE, MY_HEIGHT, 0);
			// Example: an attribute value of 320 on a density-2.0 display gives myWidth 160, while
			// 0 stays 0.
			if (myWidth > 0)
				myWidth /= density;
		}
		catch (Exception e)
		{
			// 获取到属性值对应的资源
			myWidth = getResources().getDimension(attrs.getAttributeResourceValue(NAMESPACE, MY_HEIGHT, 0));
			if (myWidth > 0)
				myWidth /= density;
		}
	}

	public float getMyWidth()
	{
		return myWidth;
	}
}
