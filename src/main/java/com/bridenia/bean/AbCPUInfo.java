/*
 * Carries four string values, User, System, IOW and IRQ, which the four-argument constructor sets
 * in that order.
 */
package com.bridenia.bean;

public class AbCPUInfo {

	public String User;
	public String System;
	public String IOW;
	public String IRQ;
	
	/**
	 * 默认构造函数
	 *
	 */
	public AbCPUInfo(){
	}
	
	/**
	 * 构造函数
	 *
	 */
	public AbCPUInfo(String User, String System, String IOW, String IRQ){
		this.User = User;
		this.System = System;
		this.IOW = IOW;
		this.IRQ = IRQ;
	}

}
