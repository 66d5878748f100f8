/*
 * Holds one page of CommentModel entries together with paging values kept as strings.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 我的评论列表 */
public class MyCommentList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -930350923355316322L;
	private List<CommentModel> evaluationList;
	/**
	 * Paging flag kept as raw text, settable only.
	 */
	private String pageFlag;
	/**
	 * Page number as text, so it needs parsing before any arithmetic.
	 */
	private String pageNum;

	public List<CommentModel> getEvaluationList() {
		return evaluationList;
	}
	public void setEvaluationList(List<CommentModel> evaluationList) {
		this.evaluationList = evaluationList;
	}
	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
}
