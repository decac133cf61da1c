/*
 * Company record in which company_id is an int and the name, contact, logo, address, location ids
 * and access details are strings.
 */
package com.bridenia.bean;

public class ZhaoGongCommany {
	public String city_id;
	public String salt;
	public String company_name;
	public String mobile;
	public String create_time;
	public int company_id;
	public String last_access_time;
	public String logo;
	public String province_id;
	public String area_id;
	public String last_remote_addr;
	public String login_name;
	public String address;
	public String description;
}
