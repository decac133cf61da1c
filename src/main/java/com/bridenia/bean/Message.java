/*
 * Session payload carried by RegistInfo: user_id, session_id, expiry and access times, the hx
 * credentials, login address and points, all held as strings.
 */
package com.bridenia.bean;

public class Message {

	// [{"user_id":"10","session_id":"<SESSION_ID>","expire_time":"2014-06-29 02:44:11","last_access_time":"2014-06-10 02:44:11","hx_uid":"<HX_UID>","hx_password":"<HX_PASSWORD>","login_addr":"203.0.113.20","points":"0"}]}

	public String user_id;
	public String session_id;
	public String expire_time;
	public String last_access_time;
	public String hx_uid;
	public String hx_password;
	public String login_addr;
	public String points;
}
