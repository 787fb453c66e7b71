/*
 * Holds one question as a list row with its asker. Several values have two getters over one field:
 * getQuestionId and getId, getAnswerCount and getReplyNum, getImages and getPhotos. hasImages,
 * flag, userId, school and signature have setters only in this class.
 */
package com.rendadex.model;

import java.io.Serializable;

/**
 * A question as a row of the question lists, with its asker.
 */
public class Question2 implements Serializable {

	private int questionId;
	private int answerCount;
	private String[] images;
	private boolean hasImages;
	private String title;
	private String content;
	private String saveTime;
	private int flag;
	private int userId;
	private String headPic;
	private String nickName;
	private String sex;
	private String school;
	private String signature;
	private int age;

	public int getQuestionId() {
		return questionId;
	}

	public int getId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	/**
	 * Returns answerCount, the same number as getAnswerCount.
	 */
	public int getReplyNum() {
		return answerCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public String[] getImages() {
		return images;
	}

	/**
	 * Returns the stored images array itself, as getImages does; it is null until setImages runs.
	 */
	public String[] getPhotos() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public void setHasImages(boolean hasImages) {
		this.hasImages = hasImages;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns saveTime, the text given to setSaveTime.
	 */
	public String getTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Returns headPic; Question names the same getter getHeadPic.
	 */
	public String getHeaderUrl() {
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

	public String getSex() {
		return sex;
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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
