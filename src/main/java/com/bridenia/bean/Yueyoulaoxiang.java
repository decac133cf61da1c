/*
 * Getter-and-setter holder for one row of a people list; every value, distance and friend status
 * included, is a String and is stored as given without parsing.
 */
package com.bridenia.bean;

/**
 * 老乡列表项：姓名、头像路径、城市编码、距离、性别、好友状态、用户id
 */
public class Yueyoulaoxiang {
	private String name;
	private String imageview;
	private String place;
	/**
	 * Distance is kept as text, and no unit or format is checked here.
	 */
	private String juli;
	private String gender;
	private String friend_status;
	private String user_id;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageview() {
		return imageview;
	}
	public void setImageview(String imageview) {
		this.imageview = imageview;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getJuli() {
		return juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getFriend_status() {
		return friend_status;
	}
	public void setFriend_status(String friend_status) {
		this.friend_status = friend_status;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
