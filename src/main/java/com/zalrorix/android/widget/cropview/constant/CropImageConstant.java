/*
 * Intent extra keys shared by callers and the crop activity for paths and zoom bounds.
 */
package com.zalrorix.android.widget.cropview.constant;

public class CropImageConstant
{
	public static final String INPUT_PATH = "inputPath";
	public static final String OUT_PATH = "outPath";
	public static final String ZOOM_MAX_WIDTH = "max_width";
	public static final String ZOOM_MAX_HEIGHT = "max_height";
}
