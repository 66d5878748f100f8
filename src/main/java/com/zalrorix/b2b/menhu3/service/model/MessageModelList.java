/*
 * Holds a list of MessageInfo entries, stored and returned by reference.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.android.model.BaseModel;

import java.util.List;

/** 消息列表 */
public class MessageModelList extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7929595348218307130L;
	private List<MessageInfo> list;

	public List<MessageInfo> getList() {
		return list;
	}
	public void setList(List<MessageInfo> list) {
		this.list = list;
	}
}
