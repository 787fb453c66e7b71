package com.rendadex.model;

/**
 * A push notice (a follow, a date or team event, an answer) kept in the message_push table.
 */
public class PushMessage {

	// The row's _id in message_push.
	private int rowId;
	// The user, tryst or question the notice is about.
	private int id;
	// 1 contact; 2, 8 date; 4, 9 team; 6 question; 3, 5 deleted.
	private int type;
	private int unitId;
	private String title;
	private String content;
	private String time;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public int getId() {
		return id;
	}

	/**
	 * getTargetId and getTrystId both return id whatever the type, so read type first.
	 */
	public int getTargetId() {
		return id;
	}

	public int getTrystId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 0 means the type was never set; the values are listed on the type field.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
