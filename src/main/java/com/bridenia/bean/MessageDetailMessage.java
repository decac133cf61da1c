/*
 * Single message with title, content, ids, creation time and have_readed, all as strings.
 */
package com.bridenia.bean;

public class MessageDetailMessage {
	public String title;
	public String user_id;
	public String message_id;
	public String create_time;
	public String content;
	public String have_readed;

}
