/*
 * Mutable holder for three URL strings (application, message and member), built on BaseModel with
 * a fixed serial version.
 */
package com.zalrorix.android.model;

public class UrlModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String appUrl;
	private String messageUrl;
	private String memberUrl;

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getMemberUrl() {
		return memberUrl;
	}

	public void setMemberUrl(String memberUrl) {
		this.memberUrl = memberUrl;
	}

	@Override
	public String toString() {
		// Joins all three fields into one bracketed line, and unset fields print as null.
		return "UrlBean [appUrl=" + appUrl + ", " + "messageUrl=" + messageUrl
				+ ", memberUrl=" + memberUrl + "]";
	}

}
