/*
 * Login payload with session_id, expire_time and the user's profile values. All of them are
 * strings except fillout_resume, which is a boolean.
 */
package com.bridenia.bean;

public class LoginMessage {
	public String hx_password;
	public String display_name;
	public String city_id;
	public String login_addr;
	public String points;
	public String create_time;
	public String hx_uid;
	public String session_id;
	public String headimg;
	public String expire_time;
	public String user_id;
	public String last_access_time;
	public String province_id;
	public boolean fillout_resume;
	public String invite_code;
}
