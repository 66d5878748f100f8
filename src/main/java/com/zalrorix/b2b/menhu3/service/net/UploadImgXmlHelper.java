/*
 * Supplies a blog image upload: updateData sets the file path and the post text. createReqUrl
 * builds the target from the send_upload_blog resource plus the user name, portal id, URL-encoded
 * text and term_type=android. The reply is returned as a raw string.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CricleApiConstant;
import com.zalrorix.b2b.menhu3.service.model.UserModel;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.net.URLEncoder;

/**图片上传接口方法
 * @ClassName: UploadImgXmlHelper
 */
public class UploadImgXmlHelper extends BaseUploadJsonHelper implements
        BaseApiConstant, BaseMenhuApiConstant, CricleApiConstant {

    public UploadImgXmlHelper(Context context) {
        super(context);
        // Read once here, so later URLs carry the user name that was logged in when this helper
        // was created.
        userModel = LoginUtil.getLoginUser(context);
    }

    private String path;
    private String contentBody;
    private UserModel userModel;
    public void updateData(String filePath,String contentBody) {
        this.path = filePath;
        this.contentBody = contentBody;
    }

    @Override
    public String getUploadPath() {
        return path;
    }
    
    @Override
    public String createReqUrl() {
        String content = "";
        try {
            // Encodes the text for a query string, so "a b&c" becomes a+b%26c; any exception, such
            // as one from a null contentBody, leaves content empty.
            content = URLEncoder.encode(contentBody, "utf-8");
        } catch (Exception e) {
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtil.getInstance(context).getString("send_upload_blog"));
        // Starts with & rather than ?, so the resource value is expected to already contain a
        // query string.
        builder.append("&email=");
        builder.append(userModel.getUserName());
        builder.append("&portal_id=");
        builder.append(ResourceUtil.getInstance(context).getString("companyid"));
        builder.append("&content_body=");
        builder.append(content);
        builder.append("&term_type=android");
        return builder.toString();
    }

    @Override
    public Object parseJson(String result) {
        return result;
    }

}
