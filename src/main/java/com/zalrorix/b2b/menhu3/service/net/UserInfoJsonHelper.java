/*
 * Fetches a user's profile as JSON and maps it to a UserInfoModel, or to an ErrorModel when the
 * reply's result is 0. updateData sets the user id to query, and createReqParams sends it with
 * mode qz1.6. createJson only reads a bundled raw JSON resource into a string.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.UserInfoModel;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/** 用户信息
 * @ClassName: UserInfoJsonHelper
 */
public class UserInfoJsonHelper extends BaseMenHuJsonHelper implements
        CricleMainApiConstant {

    private Context context;

    public UserInfoJsonHelper(Context context) {
        super(context);
        this.context = context;
    }

    private String userId;

    public void updateData(String userId) {
        this.userId = userId;
    }

    public String createJson() {
        InputStream is = context.getResources().openRawResource(
                R.raw.user_info_json);
        String json = LibIOUtil.convertStreamToStr(is);
        return json;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "qz1.6");
        // Uses the id passed to updateData rather than a stored login id; it is null if updateData
        // has not run.
        params.put("userId", userId);
        return super.createReqJson(params);
    }

    @Override
    public Object parseJson(String result) {
        BaseModel abs = null;
        JSONObject obj;
        // Bad JSON is swallowed and null is returned.
        try {
            obj = new JSONObject(result);
            // A missing or non-numeric result falls back to 1, which is treated as success.
            int rs = obj.optInt("result", 1);
            if(rs == 0){
                ErrorModel error = new ErrorModel();
                abs = error;
                error.setIsError(true);
                error.setMsg(obj.optString("msg", ""));
            }else{
                UserInfoModel info = new UserInfoModel();
                // optString yields an empty string for a missing key, so absent profile fields
                // become "" rather than null.
                info.setName(obj.optString("name"));
                info.setIcon(obj.optString("icon"));
                info.setEmail(obj.optString("email"));
                info.setLocation(obj.optString("location"));
                info.setTel(obj.optString("tel"));
                info.setRemark(obj.optString("remark"));
                abs = info;
            }
        } catch (Exception e) {
        }
        return abs;
    }

}
