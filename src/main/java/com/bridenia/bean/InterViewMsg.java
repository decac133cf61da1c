/*
 * Plain holder for one message list row that MessageAdapter reads; every field is a String,
 * including have_read, which is compared against "Y".
 */
package com.bridenia.bean;

/**
 * 消息列表的一行：标题、日期、是否已读（"Y" 已读）、消息 id
 */
public class InterViewMsg {
	private String name;
	private String date;
	private String have_read;
	/**
	 * Kept with the row, but MessageAdapter does not display it.
	 */
	private String message_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHave_read() {
		return have_read;
	}

	public void setHave_read(String have_read) {
		this.have_read = have_read;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
}
