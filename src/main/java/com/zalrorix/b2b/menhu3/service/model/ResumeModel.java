/*
 * Holds one résumé as text fields: ids, name, age, phone, email, job intention, intended category,
 * work history length, self-introduction, publish state and creation time. Every field, including
 * age and isPublish, is a String, so any numeric or yes/no meaning must be parsed by whoever reads
 * it.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

/** 简历 */
public class ResumeModel extends BaseModel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5741723046148070200L;
	/**
	 * id is a String here, unlike the long ids of RecruitModel and YellowPageModel.
	 */
	private String id;
	private String userId;
	private String name;
	private String age;
	private String tel;
	private String email;
	private String intention;
	/**
	 * intent_category and work_life keep their underscores, and so do their accessors, such as
	 * getIntent_category and setWork_life.
	 */
	private String intent_category;
	private String work_life;
	private String intro;
	private String isPublish;
	private String createTime;

	public void setId(String id) {
		this.id = id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIntention() {
		return intention;
	}
	public void setIntention(String intention) {
		this.intention = intention;
	}
	public String getIntent_category() {
		return intent_category;
	}
	public void setIntent_category(String intent_category) {
		this.intent_category = intent_category;
	}
	public String getWork_life() {
		return work_life;
	}
	public void setWork_life(String work_life) {
		this.work_life = work_life;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIsPublish() {
		return isPublish;
	}
	public void setIsPublish(String isPublish) {
		this.isPublish = isPublish;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
