/*
 * Holds one date or team activity with its publisher, limits, time, place and applicants. Both
 * kinds share trystId, reachable as getTrystId, getTinyTrystId, getGroupTrystId and getId, so one
 * class serves either list. getStatus chooses between the application state and the tryst's own
 * state by whether applyFlag was ever set. Most fields have several setter names, and any of them
 * overwrites the same value. It is Serializable, and TrystApplicant is Serializable too.
 */
package com.rendadex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A mini date (tiny tryst) or a team activity (group tryst) with its publisher and applicants.
 */
public class TrystInfo implements Serializable {

	private int trystId;
	/**
	 * applyCount, wantedCount and dealCount are separate numbers given by the caller; nothing here
	 * checks dealCount against wantedCount.
	 */
	private int applyCount;
	private int wantedCount;
	private int dealCount;
	/**
	 * ageLeast and ageMost bound applicants' ages; nothing here keeps ageLeast at or below
	 * ageMost.
	 */
	private int ageLeast;
	private int ageMost;
	private int userId;
	private String headPic;
	private String nickName;
	/**
	 * The publisher's age, shared by getAge, getUserAge, setAge, setUserAge and setCreatorAge.
	 */
	private int age;
	// The publisher's sex, "男" or "女".
	private String userSex;
	// The sex asked of applicants: "不限", "男" or "女".
	private String sexLimit;
	private String title;
	private String content;
	private String place;
	private String saveTime;
	private String dateTime;
	// 1 a real row, 2 the load-more placeholder.
	private int itemType;
	// 1 open, 2 finished.
	private int flag;
	// Set only on rows of the joined lists: 0 waiting, 1 accepted, else refused.
	private Integer applyFlag;
	private ArrayList<TrystApplicant> applicants;

	public int getTrystId() {
		return trystId;
	}

	public int getTinyTrystId() {
		return trystId;
	}

	public int getGroupTrystId() {
		return trystId;
	}

	public int getId() {
		return trystId;
	}

	public void setTrystId(int trystId) {
		this.trystId = trystId;
	}

	public void setTinyTrystId(int tinyTrystId) {
		this.trystId = tinyTrystId;
	}

	public void setGroupTrystId(int groupTrystId) {
		this.trystId = groupTrystId;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getWantedCount() {
		return wantedCount;
	}

	public void setWantedCount(int wantedCount) {
		this.wantedCount = wantedCount;
	}

	public int getDealCount() {
		return dealCount;
	}

	public void setDealCount(int dealCount) {
		this.dealCount = dealCount;
	}

	/**
	 * Reads dealCount, the same as getDealCount.
	 */
	public int getSelectedCount() {
		return dealCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.dealCount = selectedCount;
	}

	public int getAgeLeast() {
		return ageLeast;
	}

	public void setAgeLeast(int ageLeast) {
		this.ageLeast = ageLeast;
	}

	public int getAgeMost() {
		return ageMost;
	}

	public void setAgeMost(int ageMost) {
		this.ageMost = ageMost;
	}

	public int getUserId() {
		return userId;
	}

	public int getPublisherId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setCreatorId(int creatorId) {
		this.userId = creatorId;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getUserHeadPic() {
		return headPic;
	}

	public void setUserHeadPic(String userHeadPic) {
		this.headPic = userHeadPic;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setCreatorName(String creatorName) {
		this.nickName = creatorName;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getUserAge() {
		return age;
	}

	public void setUserAge(int userAge) {
		this.age = userAge;
	}

	public void setCreatorAge(int creatorAge) {
		this.age = creatorAge;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setCreatorSex(String creatorSex) {
		this.userSex = creatorSex;
	}

	/**
	 * Returns sexLimit, the sex asked of applicants, not the publisher's; getUserSex gives the
	 * publisher's.
	 */
	public String getSex() {
		return sexLimit;
	}

	public void setSex(String sex) {
		this.sexLimit = sex;
	}

	public String getSexLimit() {
		return sexLimit;
	}

	public void setSexLimit(String sexLimit) {
		this.sexLimit = sexLimit;
	}

	public void setTrystSex(String trystSex) {
		this.sexLimit = trystSex;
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

	public String getPlace() {
		return place;
	}

	public String getLocation() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public String getPublishTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getTrystTime() {
		return dateTime;
	}

	/**
	 * Returns dateTime, when the tryst takes place, not saveTime, the publish time.
	 */
	public String getTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * Returns itemType, so 2 marks the load-more placeholder, not a kind of tryst.
	 */
	public int getType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Writes flag, but getStatus reads applyFlag once that is set, so setStatus(2) then
	 * getStatus() yields 2 only while applyFlag is null.
	 */
	public void setStatus(int status) {
		this.flag = status;
	}

	// Joined lists show the application state, published lists the tryst's own state.
	public int getStatus() {
		// applyFlag is an Integer so that null can mean never set. Example: flag 1 with applyFlag
		// null gives 1; after setApplyFlag(0) the same object gives 0, and no method here sets it
		// back to null.
		return applyFlag != null ? applyFlag : flag;
	}

	/**
	 * Boxes the int, so from this call on getStatus reads applyFlag.
	 */
	public void setApplyFlag(int applyFlag) {
		this.applyFlag = applyFlag;
	}

	/**
	 * getApplicants and getApplyList return the stored list itself, null until a setter runs.
	 */
	public ArrayList<TrystApplicant> getApplicants() {
		return applicants;
	}

	public ArrayList<TrystApplicant> getApplyList() {
		return applicants;
	}

	public void setApplicants(ArrayList<TrystApplicant> applicants) {
		this.applicants = applicants;
	}

	public void setApplyList(ArrayList<TrystApplicant> applyList) {
		this.applicants = applyList;
	}
}
