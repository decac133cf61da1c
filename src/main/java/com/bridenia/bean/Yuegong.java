/*
 * Seven strings that are set and read through getter and setter pairs. Only tv_name is also
 * public, so it can be read or written directly; the other six are private and reachable only
 * through their accessors.
 */
package com.bridenia.bean;

public class Yuegong {
	/**
	 * Direct writes to this field and calls to setTv_name change the same value.
	 */
	public String tv_name;
	private String tv_money;
	private String tv_jingyan;
	private String tv_xueli;
	private String tv_time;
	private String tv_company;
	private String tv_place;
	public String getTv_name() {
		return tv_name;
	}
	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}
	public String getTv_money() {
		return tv_money;
	}
	public void setTv_money(String tv_money) {
		this.tv_money = tv_money;
	}
	public String getTv_jingyan() {
		return tv_jingyan;
	}
	public void setTv_jingyan(String tv_jingyan) {
		this.tv_jingyan = tv_jingyan;
	}
	public String getTv_xueli() {
		return tv_xueli;
	}
	public void setTv_xueli(String tv_xueli) {
		this.tv_xueli = tv_xueli;
	}
	public String getTv_time() {
		return tv_time;
	}
	public void setTv_time(String tv_time) {
		this.tv_time = tv_time;
	}
	public String getTv_company() {
		return tv_company;
	}
	public void setTv_company(String tv_company) {
		this.tv_company = tv_company;
	}
	public String getTv_place() {
		return tv_place;
	}
	public void setTv_place(String tv_place) {
		this.tv_place = tv_place;
	}
	

}
