/*
 * One message entry with the same six string fields as MessageDetailMessage.
 */
package com.bridenia.bean;

public class MyMessageData {
	
	public String title;
	public String user_id;
	public String message_id;
	public String create_time;
	public String content;
	public String have_readed;

}
