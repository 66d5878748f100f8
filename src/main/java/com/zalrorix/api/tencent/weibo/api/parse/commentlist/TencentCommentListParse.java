/*
 * Turns a JSON comment-list response into a Bean_CommentList_Tencent. parseTencent reads errcode
 * and translates it into the bean's own error code. Only for errcode 0 does it hand the parsed
 * object to parseSuccess, which fills one item per entry of data.info. getLastId reads the same
 * response shape separately and returns the id of the last entry, so a caller can tell where the
 * list ended. No state is kept between calls.
 */
package com.zalrorix.api.tencent.weibo.api.parse.commentlist;

import com.zalrorix.api.api.bean.tencent.weibo.commentlist.Bean_CommentList_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.commentlist.Bean_CommentList_TencentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TencentCommentListParse {

    /**
     * 解析JSON
     */
    public Bean_CommentList_Tencent parseTencent(String content) {
        Bean_CommentList_Tencent result = new Bean_CommentList_Tencent();
        // Code 1 is the fallback: it stays when errcode is missing, the content is not JSON, or
        // errcode is a value none of the cases list.
        result.setErrorCode(1);
        try {
            JSONObject temp = new JSONObject(content);
            int code = Integer.parseInt(temp.getString("errcode"));
            switch (code) {
                case 0:
                    // The code is set to 0 before items are parsed, so a JSONException inside
                    // parseSuccess still leaves 0 but with no items, since setItems runs only
                    // after the loop finishes.
                    result.setErrorCode(0);
                    parseSuccess(temp, result);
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

    private void parseSuccess(JSONObject temp, Bean_CommentList_Tencent result) throws JSONException {
        // A missing data or info key, or a missing field in any entry, throws out to
        // parseTencent's catch.
        JSONArray info = temp.getJSONObject("data").getJSONArray("info");
        // 微博评论及回复数组
        Bean_CommentList_TencentItem[] items = new Bean_CommentList_TencentItem[info.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new Bean_CommentList_TencentItem();
            JSONObject jb = info.optJSONObject(i);
            items[i].setText(jb.getString("origtext"));
            items[i].setId(jb.getString("id"));
            items[i].setFrom(jb.getString("from"));
            items[i].setFromUrl(jb.getString("fromurl"));
            items[i].setLatitude(jb.getString("latitude"));
            items[i].setLocation(jb.getString("location"));
            items[i].setLongitude(jb.getString("longitude"));
            items[i].setCommentPersonName(jb.getString("name"));
            items[i].setCommentPersonNick(jb.getString("nick"));
            items[i].setHeadImg(jb.getString("head"));
            items[i].setGeo(jb.getString("geo"));
        }
        result.setItems(items);
    }

    // 取得最后一条数据的ID
    public String getLastId(String result) {
        try {
            JSONObject temp = new JSONObject(result);
            int code = Integer.parseInt(temp.getString("errcode"));
            switch (code) {
                case 0:
                    JSONArray info = temp.getJSONObject("data").getJSONArray("info");
                    if (info.length() == 0) {
                        return null;
                    }
                    // For three entries this reads index 2; an errcode other than 0, or any
                    // JSONException, falls through to null.
                    return info.optJSONObject(info.length() - 1).getString("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
