/*
 * Detailed job record that ZhaoGongMessage pairs with a ZhaoGongCommany. Unlike YueGongData1, its
 * wanted_id, company_id, province_id, city_id and area_id are ints, salary is a double, and
 * walfare and walfare_descriptions are string arrays. It also has mobile in place of phone and
 * adds working_age_description.
 */
package com.bridenia.bean;

public class ZhaoGongRecruiment {
	public String job_type_description;
	public String age;
	public String salary_description;
	public String city;
	public String audited;
	public String mobile;
	public String education_description;
	public int wanted_id;
	public String company_name;
	public String job_type;
	public String remote_addr;
	public double salary;
	public String working_age_description;
	public String province;
	public int province_id;
	public int city_id;
	public String walfare[];
	public String extra_requirements;
	public String create_time;
	public int company_id;
	public String education;
	public String visit_times;
	public String title;
	public String working_age;
	public String address;
	public String has_bookmarked;
	public String has_applied;
	public String area;
	public String[] walfare_descriptions;
	public String apply_times;
	public int area_id;
}
