/*
 * Response wrapper that pairs a status string with one HomeFriendsMessage page.
 */
package com.bridenia.bean;

public class HomeFriendsInfo {
	public String status;
	public HomeFriendsMessage message;
}
