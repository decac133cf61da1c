/*
 * One job listing with company, salary, education, working age, location, welfare and counter
 * values, all kept as strings. has_bookmarked and has_applied are also strings rather than
 * booleans, and walfare is a single string here. YueGongListMessage holds a list of these records.
 */
package com.bridenia.bean;

public class YueGongData1 {
	public String job_type_description;
	public String age;
	public String salary_description;
	public String city;
	public String company_id;
	public String phone;
	public String education_description;
	public String wanted_id;
	public String company_name;
	public String job_type;
	public String remote_addr;
	public String salary;
	public String province;
	public String working_age;
	public String province_id;
	public String extra_requirements;
	public String create_time;
	public String education;
	public String visit_times;
	public String title;
	public String area_id;
	public String audited;
	public String walfare;
	public String city_id;
	public String address;
	public String has_bookmarked;
	public String has_applied;
	public String area;
	public String apply_times;
}
