/*
 * Process-wide holder for two viewer callbacks: a page-selection listener and a listener that
 * receives an image list. Code that cannot reach the viewer directly can register or read them
 * here.
 */
package com.zalrorix.android.widget.largerview.activity.helper;

import com.zalrorix.android.model.RichImageModel;

import java.util.List;

public class MCImageViewerHelper {

	private ImageViewerListener listener;
	private ImageViewerSizeListener onViewSizeListener;

	private static MCImageViewerHelper helper;

	/**
	 * The instance is created lazily on the first call and returned on every later call, so
	 * listeners set on it stay until they are replaced.
	 */
	public static MCImageViewerHelper getInstance() {
		if (helper == null) {
			helper = new MCImageViewerHelper();
		}
		return helper;
	}

	public interface ImageViewerListener {
		public void onViewerPageSelect(int pos);
	}

	public interface ImageViewerSizeListener {
		public void onViewerSizeListener(List<RichImageModel> imageList);
	}

	public ImageViewerListener getListener() {
		return listener;
	}

	public void setListener(ImageViewerListener listener) {
		this.listener = listener;
	}

	public ImageViewerSizeListener getOnViewSizeListener() {
		return onViewSizeListener;
	}

	public void setOnViewSizeListener(ImageViewerSizeListener onViewSizeListener) {
		this.onViewSizeListener = onViewSizeListener;
	}
}
