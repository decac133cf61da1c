package com.bridenia.app;

//常量类
public class AbConstant {
	/*******请求短信验证码*/
	public static final String SMS_CODE = null;


}
