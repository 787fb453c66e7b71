/*
 * Holds one row of the score list: user id, picture, nickname and praise count. The id is written
 * with setUserId and read back with getId, both over userId.
 */
package com.rendadex.model;

/**
 * A row of the score list: a user and the praises received.
 */
public class ScoreUser {

	private int userId;
	private String headPic;
	private String nickName;
	private int praiseCount;

	/**
	 * Returns userId; this class has no getUserId.
	 */
	public int getId() {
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

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
}
