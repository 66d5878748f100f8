/*
 * Holds one order's long id and its descriptive fields, all kept as unchecked strings.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 我的订单 */
public class MyOrderModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7440622632074587553L;
	private long id;
	private String name;
	private String enterName;
	/**
	 * Quantity held as text, for example "3".
	 */
	private String num;
	private String desc;
	/**
	 * Time text kept as supplied, with no format enforced.
	 */
	private String time;
	/**
	 * Status text, settable only, with no set of values enforced.
	 */
	private String status;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEnterName() {
		return enterName;
	}
	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
