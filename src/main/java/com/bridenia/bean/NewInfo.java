/*
 * Response wrapper that pairs a status string with one NewInfoMessage payload.
 */
package com.bridenia.bean;

public class NewInfo {
	public String status;
	public NewInfoMessage message;
}
