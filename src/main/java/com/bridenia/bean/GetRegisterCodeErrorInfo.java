/*
 * Error response in which message is a plain string rather than an object.
 */
package com.bridenia.bean;

public class GetRegisterCodeErrorInfo {

	/* [{"status":"error","message":"此号码短信请求过于频繁,请"
			+ "稍后尝试"}] */
	public String status;
	public String message;
}
