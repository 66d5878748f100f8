/*
 * Serializable base for response models, holding an error flag with its message, paging state
 * (whether a next page exists and the current page number) and a result string. Every field is a
 * plain getter/setter pair, so unset values stay false, null or 0.
 */
package com.zalrorix.android.model;

import java.io.Serializable;

/**
 * 所有数据模型的基类：出错标识、提示信息、分页信息、返回结果
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	// 是否出错
	private boolean isError;
	// 提示信息
	private String msg;
	// 是否有下一页
	private boolean hasNext;
	// 当前页码
	private int page;
	// 返回结果（yes/no）
	private String rs;

	public boolean isError() {
		return isError;
	}

	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean hasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

}
