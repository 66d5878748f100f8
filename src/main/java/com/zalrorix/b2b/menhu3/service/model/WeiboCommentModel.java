/*
 * Holds one comment on a microblog post: the commenter's name, the comment text and its time as a
 * raw string. CommentListAdapter reads all three getters to fill each list row.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 微博评论 */
public class WeiboCommentModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8574925418924494648L;
	private String name;
	private String detail;
	private String time;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
