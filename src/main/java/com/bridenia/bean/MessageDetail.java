/*
 * Response wrapper that pairs a status string with one MessageDetailMessage.
 */
package com.bridenia.bean;

public class MessageDetail {
	public String status;
	public MessageDetailMessage message;

}
