/*
 * Keeps four private strings, image_shangpinId, tv_shangpin, tv_money and btn_touhuan, which are
 * reachable only through their getter and setter pairs. Only the default constructor exists, so
 * each value is null until its setter is called.
 */
package com.bridenia.bean;

public class Huayuebi {
	private  String image_shangpinId;
	private String tv_shangpin;
	private String tv_money;
	private String btn_touhuan;
	public String getImage_shangpinId() {
		return image_shangpinId;
	}
	public void setImage_shangpinId(String image_shangpinId) {
		this.image_shangpinId = image_shangpinId;
	}
	public String getTv_shangpin() {
		return tv_shangpin;
	}
	public void setTv_shangpin(String tv_shangpin) {
		this.tv_shangpin = tv_shangpin;
	}
	public String getTv_money() {
		return tv_money;
	}
	public void setTv_money(String tv_money) {
		this.tv_money = tv_money;
	}
	public String getBtn_touhuan() {
		return btn_touhuan;
	}
	public void setBtn_touhuan(String btn_touhuan) {
		this.btn_touhuan = btn_touhuan;
	}
	
	

}
