package com.bridenia.app;

import com.bridenia.http.HttpConfig;

//常量类
public class AbConstant {
	/*******请求短信验证码*/
	public static final String SMS_CODE = HttpConfig.HTTP_HEADER + HttpConfig.BASIC_URL + "/index.php?s=/Api/Register/getRegisterCode";


}
