/*
 * Holds one comment on a post with its author and, for a reply, the user replied to; isReply tells
 * the two apart by the target id. Author id and name each have two getters over one field:
 * getAuthorId and getUserId, getAuthorName and getUserName.
 */
package com.rendadex.model;

import java.io.Serializable;

/**
 * A comment on an alumni post; a reply when it names a target user.
 */
public class Critique implements Serializable {

	private int id;
	private String content;
	private int fromUserId;
	private String fromNickName;
	private int toUserId;
	private String toNickName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAuthorId() {
		return fromUserId;
	}

	public int getUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getAuthorName() {
		return fromNickName;
	}

	public String getUserName() {
		return fromNickName;
	}

	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}

	public int getTargetId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public String getTargetName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	// A plain comment carries target user id 0.
	public boolean isReply() {
		// Example: setToUserId(12) makes this true; with no setToUserId call the field keeps
		// Java's default 0 and the comment is plain.
		return toUserId != 0;
	}
}
