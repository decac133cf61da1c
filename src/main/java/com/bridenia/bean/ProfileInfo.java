/*
 * Response wrapper that pairs a status string with one ProfileMessage.
 */
package com.bridenia.bean;

public class ProfileInfo {
	public String status;
	public ProfileMessage message;

}
