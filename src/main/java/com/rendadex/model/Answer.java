/*
 * Holds one answer with its author's profile, filled through setters. Only id, content, state,
 * time, user id, picture and nickname have getters here; sex, school, signature and age are set
 * only.
 */
package com.rendadex.model;

import java.io.Serializable;

/**
 * An answer to a question, with its author.
 */
public class Answer implements Serializable {

	private int answerId;
	private String content;
	// 2 marks the accepted answer.
	private int flag;
	private String saveTime;
	private int userId;
	private String headPic;
	private String nickName;
	private String sex;
	private String school;
	private String signature;
	private int age;

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * getState, setFlag and setStatus all use the one flag field, so a value written through
	 * either setter is what getState returns.
	 */
	public int getState() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setStatus(int status) {
		this.flag = status;
	}

	/**
	 * Returns saveTime as the text it was given; no parsing or formatting happens here.
	 */
	public String getTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHeadUrl() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
