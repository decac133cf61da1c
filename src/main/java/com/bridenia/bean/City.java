/*
 * Read-only region row with getters only; no code here sets the fields, they are filled only by
 * deserialization.
 */
package com.bridenia.bean;

/**
 * 地区（省、市、区），Gson 按字段名读取地区表：
 * region_type 1 省，2 市，3 区；parent_code 是上一级的 code。
 */
public class City {
	private String name;
	private String parent_code;
	private int region_type;
	private String code;

	public String getName() {
		return name;
	}

	public String getParent_code() {
		return parent_code;
	}

	public int getRegion_type() {
		return region_type;
	}

	public String getCode() {
		return code;
	}
}
