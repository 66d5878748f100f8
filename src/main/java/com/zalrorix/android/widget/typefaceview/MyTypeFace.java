/*
 * Loads a font from the app's assets on first request and hands back the same Typeface afterwards,
 * through one shared instance.
 */
package com.zalrorix.android.widget.typefaceview;

import android.content.Context;
import android.graphics.Typeface;

public class MyTypeFace{

	private Typeface typeFace;
	private Context context;
	public String typeFacePath = "fonts/chinese_xingkai.ttf";
	private static MyTypeFace myTypeFace;
	public MyTypeFace(Context context){
		this.context = context;
	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored.
	 */
	public static MyTypeFace getInstance(Context context) {
		if (myTypeFace == null) {
			myTypeFace = new MyTypeFace(context);
		}
		return myTypeFace;
	}

	protected Typeface getTypeFace() {
		try {
			if (typeFace == null)
				typeFace = Typeface.createFromAsset(context
						.getAssets(), typeFacePath);
			return typeFace;
		} catch (Exception e) {
			// Any load failure yields null, and since typeFace stays null, the next call tries
			// again.
			return null;
		}
	}

}
