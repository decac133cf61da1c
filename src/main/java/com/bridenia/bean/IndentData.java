package com.bridenia.bean;

/**
 * Order record with the same fields as HuaYueBiData, except that order_id, product_id,
 * province_id, city_id and user_id are ints, not strings.
 */
public class IndentData {
	public String product_name;
	public String image;
	public String shipment_order;
	public String shipment_company;
	public String cost_points;
	public String create_time;
	public int order_id;
	public int product_id;
	public String receiver_name;
	public int province_id;
	public int city_id;
	public String address;
	public String mobile;
	public String post_code;
	public String remote_addr;
	public int user_id;
}
