/*
 * Response wrapper that pairs a status string with a Message session payload.
 */
package com.bridenia.bean;

public class RegistInfo {
	public String status;
	public Message message;
}
