/*
 * Profile payload in which education, favor_province, working_age, salary and favor_city are ints
 * and the other fields are strings; an int that is never set stays 0.
 */
package com.bridenia.bean;

public class ProfileMessage {
	public String resume_id;
	public String user_id;
	public int education;
	public int favor_province;
	public int working_age;
	public String create_time;
	public String favor_job_type;
	public String qq;
	public String birthday;
	public String display_name;
	public int salary;
	public String last_modify_time;
	public String sex;
	public int favor_city;

}
