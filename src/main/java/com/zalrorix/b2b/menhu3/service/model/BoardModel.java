/*
 * Holds a board's int id and name, and can copy itself into a CategoryModel.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 首页板块 */
public class BoardModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -3813559557941156866L;
	private int boardId;
	private String boardName;

	public int getBoardId() {
		return boardId;
	}
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	public String getBoardName() {
		return boardName;
	}
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	/** 板块转为分类 */
	public CategoryModel convertCategoryModel() {
		// A new CategoryModel on each call. The int id widens to long, and the two flags stay
		// false.
		CategoryModel model = new CategoryModel();
		model.setCategoryId(boardId);
		model.setCategoryName(boardName);
		return model;
	}
}
