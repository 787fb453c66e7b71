/*
 * Holds one question for its detail view with the asker's profile and the loaded answers.
 * hasAnswers and hasImages are stored flags set from outside, not derived from answers or images,
 * so whoever fills the object keeps them in step. getFlag and getStatus, and setFlag and
 * setStatus, all use flag. It is Serializable, and Answer is Serializable too, so the answers list
 * does not block that.
 */
package com.rendadex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question as shown on its detail screen, with its answers and asker.
 */
public class Question implements Serializable {

	private int questionId;
	// 1 open, 2 resolved (a best answer was chosen).
	private int flag;
	private String title;
	private String content;
	private String saveTime;
	private ArrayList<Answer> answers;
	/**
	 * Written only through setAnswerCount and kept apart from answers.size().
	 */
	private int answerCount;
	/**
	 * Example: setHasAnswers(false) with a two-element answers list still makes hasAnswers()
	 * return false.
	 */
	private boolean hasAnswers;
	private boolean hasImages;
	private String[] images;
	private int userId;
	private String headPic;
	private String nickName;
	private String sex;
	private String school;
	private int age;

	public int getQuestionId() {
		return questionId;
	}

	/**
	 * Returns questionId, the same as getQuestionId.
	 */
	public int getId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Reads flag, the same value getFlag returns.
	 */
	public int getStatus() {
		return flag;
	}

	public void setStatus(int status) {
		this.flag = status;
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

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public ArrayList<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(ArrayList<Answer> answers) {
		this.answers = answers;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public boolean hasAnswers() {
		return hasAnswers;
	}

	public void setHasAnswers(boolean hasAnswers) {
		this.hasAnswers = hasAnswers;
	}

	public boolean hasImages() {
		return hasImages;
	}

	public void setHasImages(boolean hasImages) {
		this.hasImages = hasImages;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNickName() {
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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
