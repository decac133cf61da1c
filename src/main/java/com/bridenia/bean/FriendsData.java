/*
 * Describes one friend record and keeps every value as a string, including the ids, the lat and
 * lng coordinates, the province and city names and the friendship apply and confirm times.
 * FriendsMessage holds a list of these records for each page.
 */
package com.bridenia.bean;

public class FriendsData {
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
	public String friend_apply_time;
	public String friend_confirm_time;
	@Override
	public String toString() {
		// Lists all twenty-two fields in declaration order as name=value pairs inside brackets; a
		// null field prints as the text null.
		return "FriendsData [user_id=" + user_id + ", login_name="
				+ login_name + ", salt=" + salt + ", display_name="
				+ display_name + ", sex=" + sex + ", hx_uid=" + hx_uid
				+ ", hx_password=" + hx_password + ", headimg=" + headimg
				+ ", points=" + points + ", last_place=" + last_place
				+ ", lat=" + lat + ", lng=" + lng + ", invite_code="
				+ invite_code + ", province_id=" + province_id + ", city_id="
				+ city_id + ", remote_addr=" + remote_addr + ", create_time="
				+ create_time + ", friend_status=" + friend_status
				+ ", province=" + province + ", city=" + city
				+ ", friend_apply_time=" + friend_apply_time
				+ ", friend_confirm_time=" + friend_confirm_time + "]";
	}
	
	
	

}
