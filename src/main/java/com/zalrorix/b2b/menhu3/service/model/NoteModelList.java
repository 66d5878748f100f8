/*
 * Wraps a list of NoteModel entries so a whole note list travels as one BaseModel result; the list
 * is kept by reference and stays null until setNoteList is called.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 笔记列表 */
public class NoteModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6619537446888239146L;
	private List<NoteModel> noteList;

	public List<NoteModel> getNoteList() {
		return noteList;
	}
	public void setNoteList(List<NoteModel> noteList) {
		this.noteList = noteList;
	}
}
