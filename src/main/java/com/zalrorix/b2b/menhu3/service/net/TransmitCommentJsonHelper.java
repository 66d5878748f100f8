/*
 * Sends a forward-comment request and turns its JSON reply into either an ErrorModel or a
 * ResultModel. updateData stores the comment type, target id and text. createReqParams combines
 * them with mode qz1.2, the stored user id and from=android, and parseJson maps the reply.
 * createJson only reads a bundled raw JSON resource into a string.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.service.constant.CricleMainApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.ui.util.SharedPreferencesUtil;
import com.zalrorix.portals_package3507.R;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/** 转发评论的接口
 * @ClassName: TransmitCommentJsonHelper
 */
public class TransmitCommentJsonHelper extends BaseMenHuJsonHelper implements
        CricleMainApiConstant {

    private Context context;

    public TransmitCommentJsonHelper(Context context) {
        super(context);
        this.context = context;
    }

    private int type;
    private String comment;
    private String weiboId;

    /**
     * Must be called before createReqParams; otherwise comment and id go out as null and type as
     * 0.
     */
    public void updateData(int type, String weiboId, String comment) {
        this.type = type;
        this.weiboId = weiboId;
        this.comment = comment;
    }

    public String createJson() {
        InputStream is = context.getResources().openRawResource(
                R.raw.comment_transpond_json);
        String json = LibIOUtil.convertStreamToStr(is);
        return json;
    }

    @Override
    public HashMap<String, String> createReqParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "qz1.2");
        params.put("userId", SharedPreferencesUtil.getUserId(context));
        params.put("comment", comment);
        params.put("id", weiboId);
        params.put("type", type+"");
        params.put("from", "android");
        return super.createReqJson(params);
    }

    @Override
    public Object parseJson(String result) {
        BaseModel abs = null;
        JSONObject obj;
        // The empty catch swallows unparseable JSON, so callers get null.
        try {
            obj = new JSONObject(result);
            // A missing or non-numeric result falls back to 1, so only 0 counts as failure; for
            // example {"result":0,"msg":"x"} yields an ErrorModel with message x.
            int rs = obj.optInt("result", 1);
            if(rs == 0){
                ErrorModel error = new ErrorModel();
                abs = error;
                error.setIsError(true);
                error.setMsg(obj.optString("msg", ""));
            }else{
                ResultModel rsmodel = new ResultModel();
                rsmodel.setRs(obj.optString("result"));
                rsmodel.setMsg(obj.optString("msg"));
                abs = rsmodel;
            }
        } catch (Exception e) {
        }
        return abs;
    }

}
