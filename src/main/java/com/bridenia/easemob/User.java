/*
 * Contact record; UserDao stores its username, nick and header columns.
 */
package com.bridenia.easemob;

/**
 * 联系人
 */
public class User {

	private String username;
	private String nick;
	private String header;
	/** 未读消息数 */
	private int unreadMsgCount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * This class has no setter, so the value stays at its default of 0 here.
	 */
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}
}
