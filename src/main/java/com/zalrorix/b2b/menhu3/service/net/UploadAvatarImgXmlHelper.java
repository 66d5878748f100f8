/*
 * Supplies an avatar upload. The file path set by updateData is returned as the upload path, and
 * the target URL is the member upload URL with user, app, info, mode 11.3 and portal ids in its
 * query string. The server reply is handed back as a raw string.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CricleApiConstant;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.portals_package3507.R;

/**图片上传接口方法
 * @ClassName: UploadAvatarImgXmlHelper
 */
public class UploadAvatarImgXmlHelper extends BaseUploadJsonHelper implements
        BaseApiConstant, BaseMenhuApiConstant, CricleApiConstant {

    public UploadAvatarImgXmlHelper(Context context) {
        super(context);
    }

    /**
     * Stays null until updateData runs, so it must be set before the upload reads getUploadPath.
     */
    private String path;

    public void updateData(String filePath) {
        this.path = filePath;
    }

    @Override
    public String getUploadPath() {
        return path;
    }
    
    @Override
    public String createReqUrl() {
        String strUrl = MHUrlControlUtil.getInstance(context).getMemberUploadFileUrl()+"?userId="+LoginUtil.getUser(context)+"&appId="+context.getString(R.string.appid)+"&infoId="+context.getString(R.string.infoid)+"&mode=11.3&portalId="+ResourceUtil.getInstance(context).getString("companyid");
        return strUrl;
    }

    @Override
    public Object parseJson(String result) {
        // No parsing happens here; callers receive the response text unchanged.
        return result;
    }

}
