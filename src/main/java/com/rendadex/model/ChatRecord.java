/*
 * Holds one conversation summary: the partner, the last message with its id, time and status, plus
 * userId, type and owner. Most fields are reachable under two or three names, so setNickname,
 * setNickName and setName, or setImg, setHeadPic and setHeadUrl, all overwrite the same value.
 */
package com.rendadex.model;

/**
 * A conversation in the message list (message_list table): the partner and the last message.
 */
public class ChatRecord {

	// The partner's uuid.
	private String uuid;
	private String nickname;
	private String img;
	private String lastMessage;
	// Id of the last message.
	private String id;
	private String time;
	// 0 none, 1 delivered, 2 failed, 3 read, 4 new.
	private int status;
	private int userId;
	private int type;
	private String owner;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Also writes uuid, same as setUuid.
	 */
	public void setSomeOneId(String someOneId) {
		this.uuid = someOneId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNickName(String nickName) {
		this.nickname = nickName;
	}

	public void setName(String name) {
		this.nickname = name;
	}

	public String getImg() {
		return img;
	}

	public String getAvatar() {
		return img;
	}

	public String getAvatarUrl() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setHeadPic(String headPic) {
		this.img = headPic;
	}

	public void setHeadUrl(String headUrl) {
		this.img = headUrl;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	/**
	 * getContent returns lastMessage, the preview text of the latest message only.
	 */
	public String getContent() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void setContent(String content) {
		this.lastMessage = content;
	}

	/**
	 * id is text, unlike userId, which is an int.
	 */
	public String getId() {
		return id;
	}

	public String getMessageId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessageId(String messageId) {
		this.id = messageId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the raw code; nothing here keeps it within the 0 to 4 range listed on the field.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
