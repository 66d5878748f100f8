/*
 * Holds the list of BoardModel entries as given, with no copying.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 板块列表 */
public class BoardModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -3794422848189260606L;
	private List<BoardModel> boardList;

	public List<BoardModel> getBoardList() {
		return boardList;
	}
	public void setBoardList(List<BoardModel> boardList) {
		this.boardList = boardList;
	}
}
