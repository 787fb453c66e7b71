/*
 * Holds one message of a conversation, text or voice, so content means the text or the recording
 * path depending on type. Many accessors share one field: messageId, content, type, state, mine,
 * relation, messageUser and playing each have several names, and a write through any of them
 * changes what the others return. The partner's address is built on demand by getContactJid from
 * relation and a fixed domain. userId, nickName, avatar and sex describe the sender in a group
 * chat.
 */
package com.rendadex.model;

import java.io.Serializable;

/**
 * One chat message (message table): text, or for voice the path of the recording.
 */
public class ChatMessage implements Serializable {

	/**
	 * Joined to relation after an "@" to form the partner's address, so every address built here
	 * ends with it.
	 */
	private static final String DOMAIN = "chat-server.example";

	private int rowId;
	private String messageId;
	// Text, or the file path of a voice message.
	private String content;
	// 1 text, 2 voice.
	private int type;
	/**
	 * Kept apart from type: setType(2) leaves it unchanged.
	 */
	private boolean voice;
	// 0 received, 1 sent, 2 failed, 3 read, 4 new.
	private int state;
	private boolean mine;
	private String time;
	private String duration;
	// The uuid of the chat partner.
	private String relation;
	// The uuid of the user the message goes to.
	private String messageUser;
	private boolean playing;
	private int progress;
	// The sender in a group chat.
	private String userId;
	private String nickName;
	private String avatar;
	private String sex;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getPacketId() {
		return messageId;
	}

	public String getLocalId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setPacketId(String packetId) {
		this.messageId = packetId;
	}

	public String getContent() {
		return content;
	}

	public String getBody() {
		return content;
	}

	/**
	 * Returns content unchanged, so on a text message (type 1) it gives the text, not a path.
	 */
	public String getVoicePath() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setBody(String body) {
		this.content = body;
	}

	/**
	 * Overwrites the same content field as setContent and setBody.
	 */
	public void setRecordPath(String recordPath) {
		this.content = recordPath;
	}

	public int getType() {
		return type;
	}

	public int getContentType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMessageType(int messageType) {
		this.type = messageType;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSendState(int sendState) {
		this.state = sendState;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	public void setOutgoing(boolean outgoing) {
		this.mine = outgoing;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRelation() {
		return relation;
	}

	/**
	 * getUuid and getToUser read relation, while setReceiverId and getReceiverId use messageUser
	 * instead.
	 */
	public String getUuid() {
		return relation;
	}

	public String getToUser() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSessionId(String sessionId) {
		this.relation = sessionId;
	}

	public void setToUser(String toUser) {
		this.relation = toUser;
	}

	/**
	 * Example: relation "abc" gives "abc@" followed by DOMAIN. A null relation gives "null@" plus
	 * the domain, since string concatenation turns null into "null".
	 */
	public String getContactJid() {
		return relation + "@" + DOMAIN;
	}

	public String getToJid() {
		return getContactJid();
	}

	public String getMessageUser() {
		return messageUser;
	}

	public String getReceiverId() {
		return messageUser;
	}

	public void setMessageUser(String messageUser) {
		this.messageUser = messageUser;
	}

	public void setReceiverId(String receiverId) {
		this.messageUser = receiverId;
	}

	/**
	 * Writes userId, the group sender, so it and setUserId replace each other.
	 */
	public void setFromUser(String fromUser) {
		this.userId = fromUser;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * Same field as setPlaying.
	 */
	public void setVoicePlaying(boolean voicePlaying) {
		this.playing = voicePlaying;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
