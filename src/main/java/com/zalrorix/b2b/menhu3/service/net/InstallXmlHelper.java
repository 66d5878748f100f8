/*
 * Reports an app launch to the server, with the portal id, a first-run flag and phone details such
 * as SDK version, phone number and model. The reply is not read, because myParser returns null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.InstallApiConstant;
import com.zalrorix.b2b.menhu3.service.helper.InstallServiceHelper;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 安装上传帮助类
 * 
 * 
 */
public class InstallXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, InstallApiConstant {

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public InstallXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "portal2.8");
		params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));

		// 判断是否安装
		if (InstallServiceHelper.isFirst(context)) {
			params.put("is_first", "yes");
			// The flag is cleared as soon as the parameters are built, whatever the later reply,
			// so only the first build after install sends "yes".
			InstallServiceHelper.setNoFirst(context);
		} else {
			params.put("is_first", "no");
		}
		// 判断sdk版本信息
		params.put("mobile_os", PhoneUtil.getSDKVersionName());

		// 手机号码
		params.put("mobile_num", PhoneUtil.getNativePhoneNumber(context));

		// 手机型号
		params.put("mobile_model", PhoneUtil.getPhoneType());
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// The reply content is not used, so callers always get null here.
		return null;
	}

}
