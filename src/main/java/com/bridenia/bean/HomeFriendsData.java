package com.bridenia.bean;

/**
 * Friend record for the home list. It has the same fields as FriendsData except the two friendship
 * times, and adds distance and status; all values are strings.
 */
public class HomeFriendsData {
	public String user_id;
	public String login_name;
	public String salt;
	public String display_name;
	public String sex;
	public String hx_uid;
	public String hx_password;
	public String headimg;
	public String points;
	public String last_place;
	public String lat;
	public String lng;
	public String invite_code;
	public String province_id;
	public String city_id;
	public String remote_addr;
	public String create_time;
	public String friend_status;
	public String province;
	public String city;
	public String distance;
	public String status;

}
