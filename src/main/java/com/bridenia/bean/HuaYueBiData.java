/*
 * One order record holding the product name and image, shipment order and company, cost_points,
 * receiver address details, ids and creation time, all as strings.
 */
package com.bridenia.bean;

public class HuaYueBiData {
	public String product_name;
	public String image;
	public String shipment_order;
	public String shipment_company;
	public String cost_points;
	public String create_time;
	public String order_id;
	public String product_id;
	public String receiver_name;
	public String province_id;
	public String city_id;
	public String address;
	public String mobile;
	public String post_code;
	public String remote_addr;
	public String user_id;
}
