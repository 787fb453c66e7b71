/*
 * Holds one applicant with their picture and the publisher's decision; dealFlag is read as
 * getDealFlag or getState and written as setDealFlag or setStatus. confirmed is a separate boolean
 * written by setConfirmed and setApproved; it is not derived from dealFlag.
 */
package com.rendadex.model;

import java.io.Serializable;

/**
 * A user who applied to join a date or a team.
 */
public class TrystApplicant implements Serializable {

	private int userId;
	private String headPic;
	// 1 pending, 2 confirmed by the publisher.
	private int dealFlag;
	private boolean confirmed;
	private int age;
	private String sex;
	private String signature;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getImageUrl() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * Reads 0 until a setter runs, a value outside the 1 and 2 named on the field.
	 */
	public int getDealFlag() {
		return dealFlag;
	}

	public void setDealFlag(int dealFlag) {
		this.dealFlag = dealFlag;
	}

	public int getState() {
		return dealFlag;
	}

	public void setStatus(int status) {
		this.dealFlag = status;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void setApproved(boolean approved) {
		this.confirmed = approved;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
