/*
 * Region entry with int code, parent_code, region_type and agency_id values and a string name.
 */
package com.bridenia.bean;

public class ProvinceInfo {

	/*
	 * [{"code":110000,"name":"北京","parent_code":2,"region_type":1,
	 * "agency_id":0}]
	 */
	public int code;
	public String name;
	public int parent_code;
	public int region_type;
	public int agency_id;

}
