/*
 * Holds one school choice: its id, its name, readable as getSchoolName or getName, and a user
 * count that is only set here.
 */
package com.rendadex.model;

/**
 * A school to pick at registration.
 */
public class School {

	private int schoolId;
	private String schoolName;
	private int userNumber;

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
}
