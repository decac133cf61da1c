/*
 * Response wrapper that pairs a status string with one FriendsMessage page.
 */
package com.bridenia.bean;

public class FriendsInfo {
	public String status;
	public FriendsMessage message;
}
