/*
 * Keeps one lazily created URL helper per process, built on the application Context, and adds the
 * business-picture upload address to the base URL logic.
 */
package com.zalrorix.b2b.menhu3.service.util;

import android.content.Context;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 门户地址控制器
 */
public class MHUrlControlUtil extends BaseUrlControlUtil {

	/* 控制器单例 */
	private static MHUrlControlUtil mhUrlUtil = null;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文信息
	 */
	protected MHUrlControlUtil(Context context) {
		super(context);
	}

	/**
	 * 获得MHUrlControlUtil单例对象
	 * 
	 * @param context
	 *            上下文信息
	 * @return
	 */
	public static MHUrlControlUtil getInstance(Context context) {
		if (mhUrlUtil == null) {
			// The application Context is stored rather than the caller's, so the singleton holds
			// no Activity. The first call's Context is kept and later arguments are ignored.
			mhUrlUtil = new MHUrlControlUtil(context.getApplicationContext());
		}
		return mhUrlUtil;
	}

	/**
	 * 获得供求图片上传地址
	 * 
	 * @return 主站当前线路域名 + 上传路径
	 */
	public String getBusinessUploadUrl() {
		// The result is the current main domain followed directly by the "business_upload_url"
		// string resource, with no separator added.
		return getMainUrlDomainName()
				+ ResourceUtil.getInstance(context).getString("business_upload_url");
	}

}
