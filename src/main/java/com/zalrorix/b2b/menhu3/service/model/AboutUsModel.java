/*
 * Stores one name/value pair of contact details as plain strings, with no checks.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 关于我们的一行联系信息（名称/内容） */
public class AboutUsModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1497987896626726827L;
	/**
	 * Label text, for example a heading shown next to its value.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
