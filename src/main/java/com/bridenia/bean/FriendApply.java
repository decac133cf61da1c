/*
 * Friend request entry that holds sex, imgUrl, name, status and user_id strings.
 */
package com.bridenia.bean;

public class FriendApply {
	public String sex;
	public String imgUrl;
	public String name;
	public String status;
	public String user_id;

}
