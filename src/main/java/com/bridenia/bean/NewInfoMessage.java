/*
 * The fillout_resume and have_singed flags are booleans, while the ids, hx credentials, headimg,
 * invite_code and points are strings.
 */
package com.bridenia.bean;

/*新用户信息数据的javabean*/
public class NewInfoMessage {    
	    public boolean fillout_resume;
	    public String display_name;
	    public boolean have_singed;
	    public String user_id;
	    public String hx_uid;
	    public String hx_password;
	    public String headimg;
	    public String invite_code;
	    public String points;
	   
}
