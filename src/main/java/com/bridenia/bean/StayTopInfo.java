/*
 * Response wrapper that pairs a status string with one StayTopMessage.
 */
package com.bridenia.bean;

public class StayTopInfo {
	
	public String status;
	public StayTopMessage message;
}
