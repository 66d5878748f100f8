/*
 * Translates the errcode of a JSON repost response into Bean_RepostWeibo_Tencent's error code,
 * using the same mapping as the reply-comment parser; nothing in the body beyond errcode is read.
 */
package com.zalrorix.api.tencent.weibo.api.parse.repostweibo;

import com.zalrorix.api.api.bean.tencent.weibo.repostweibo.Bean_RepostWeibo_Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发微博
 * 
 */
public final class TencentRepostWeiboParse {

    /**
     * 解析JSON
     */
    public Bean_RepostWeibo_Tencent parseTencent(String content) {
        Bean_RepostWeibo_Tencent result = new Bean_RepostWeibo_Tencent();
        try {
            int errorcode = Integer.parseInt(new JSONObject(content).getString("errcode"));
            // Reached only once errcode parses, so a JSONException skips this and leaves the
            // bean's initial code, while an unlisted errcode keeps 1.
            result.setErrorCode(1);
            switch (errorcode) {
            case 0:
                result.setErrorCode(0);
                break;
            case -101:
                result.setErrorCode(3);
                break;
            case 3:
                result.setErrorCode(6);
                break;
            case 4:
                result.setErrorCode(5);
                break;
            case 5:
            case 6:
                result.setErrorCode(4);
                break;
            case 7:
            case 11:
                result.setErrorCode(7);
                break;
            case 8:
                result.setErrorCode(8);
                break;
            case 10:
                result.setErrorCode(9);
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
