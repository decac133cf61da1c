/*
 * One listing with address, area, ids, title, enable, create_time, bus_route and province and city
 * names, all held as strings.
 */
package com.bridenia.bean;

public class PartmentData {
	public String address;
	public String area;
	public String area_id;
	public String province_id;
	public String city_id;
	public String house_id;
	public String title;
	public String enable;
	public String create_time;
	public String bus_route;
	public String province;
	public String city;
	

}
