/*
 * Plain holder for one push message: id, content, time, image address and read flag, all kept as
 * strings and accessed through getters and setters.
 */
package com.zalrorix.android.message.src.contact;

//推送消息
public class MessageInfo {
	private String id; // 消息ID
	private String content; // 消息内容
	private String datetime; // 消息时间
	private String imgUrl; // 图片地址
	private String isReaded = "0"; // 是否已读，新消息为"0"

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(String isReaded) {
		this.isReaded = isReaded;
	}

}
