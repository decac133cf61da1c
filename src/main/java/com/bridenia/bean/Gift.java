/*
 * One gift product entry. Every field is a String, including points and product_id, as in the
 * sample values, so any numeric use needs parsing.
 */
package com.bridenia.bean;

public class Gift {
	/**
	 * "image": "3fd6a64f200c42c6a13818f23ecc14e9.jpg",
                "selling": "1",
                "points": "3",
                "remote_addr": "203.0.113.10",
                "product_name": "华悦币买水",
                "create_time": "2014-06-12 06:05:40",
                "product_id": "2"
	 */
	public String image;
	public String selling;
	public String points;
	public String remote_addr;
	public String product_name;
	public String create_time;
	public String product_id;

}
