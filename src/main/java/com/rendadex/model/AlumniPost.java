/*
 * Holds one feed post as filled through setters and answers the feed row's questions with derived
 * checks. hasPhotos, hasPraise and hasDiscuss test for a non-null, non-empty array or list,
 * isPraised compares praiseFlag with 2, and isExpanded compares the total comment count with
 * three. Several names reach the same field: feelingSayId, images, praises, praiseFlag and
 * critiques each have more than one accessor, and a write through any of them changes what the
 * others read. It is Serializable, and Critique is Serializable too, so the comment list does not
 * block that.
 */
package com.rendadex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post ("feeling say") of the alumni feed with its photos, praises and comments.
 */
public class AlumniPost implements Serializable {

	private int feelingSayId;
	private int userId;
	private boolean mine;
	private String nickName;
	private String headPic;
	private String sex;
	private int age;
	private String content;
	private String updateTime;
	private String saveTime;
	private String[] images;
	private String[] praises;
	// 1 not praised by me, 2 praised.
	private int praiseFlag;
	private ArrayList<Critique> critiques;
	// Total number of comments; critiques may hold only the first ones.
	private int count;

	/**
	 * mine is computed once from the two ids and does not follow a later setUserId. Example: myId
	 * 7 and authorId 7 give true; 7 and 9 give false.
	 */
	public void markOwnership(int myId, int authorId) {
		this.mine = myId == authorId;
	}

	/**
	 * Delegates to markOwnership, so both names behave the same.
	 */
	public void setMine(int myId, int authorId) {
		markOwnership(myId, authorId);
	}

	public boolean isMine() {
		return mine;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getFeelingSayId() {
		return feelingSayId;
	}

	/**
	 * getFeelingId, getFeedId and getId all return feelingSayId, the same as getFeelingSayId.
	 */
	public int getFeelingId() {
		return feelingSayId;
	}

	public int getFeedId() {
		return feelingSayId;
	}

	public int getId() {
		return feelingSayId;
	}

	public void setFeelingSayId(int feelingSayId) {
		this.feelingSayId = feelingSayId;
	}

	public String getName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	// The post's own time; updateTime moves with later changes.
	public String getTime() {
		return saveTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	/**
	 * getPhotos and getPhotoUrls return the stored array itself, the same object setImages was
	 * given.
	 */
	public String[] getPhotos() {
		return images;
	}

	public String[] getPhotoUrls() {
		return images;
	}

	/**
	 * Null and a zero-length array both count as no photos.
	 */
	public boolean hasPhotos() {
		return images != null && images.length > 0;
	}

	public void setPraises(String[] praises) {
		this.praises = praises;
	}

	/**
	 * Writes the same praises array as setPraises.
	 */
	public void setPraiseNames(String[] praiseNames) {
		this.praises = praiseNames;
	}

	public String[] getPraiseNames() {
		return praises;
	}

	public boolean hasPraise() {
		return praises != null && praises.length > 0;
	}

	public boolean hasPraises() {
		return hasPraise();
	}

	public void setPraiseFlag(int praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public void setPraiseState(int praiseState) {
		this.praiseFlag = praiseState;
	}

	/**
	 * Any value other than 2, including the default 0 before a praise setter runs, reads as not
	 * praised.
	 */
	public boolean isPraised() {
		return praiseFlag == 2;
	}

	public void setCritiques(ArrayList<Critique> critiques) {
		this.critiques = critiques;
	}

	public ArrayList<Critique> getCritiques() {
		return critiques;
	}

	public ArrayList<Critique> getDiscusses() {
		return critiques;
	}

	/**
	 * Returns the comment list, the same object as getCritiques and getDiscusses.
	 */
	public ArrayList<Critique> getPraiseList() {
		return critiques;
	}

	/**
	 * Looks at the loaded list, not count, so a post with count 5 and a null list reads false.
	 */
	public boolean hasDiscuss() {
		return critiques != null && critiques.size() > 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDiscussCount() {
		return count;
	}

	// Comments are paged in only when there are more than the three a feed row shows.
	public boolean isExpanded() {
		// Example: count 3 gives false, count 4 gives true.
		return count > 3;
	}
}
