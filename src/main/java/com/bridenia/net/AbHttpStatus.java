package com.bridenia.net;

/**
 * 文件描述： Async服务器端状态
 */
public class AbHttpStatus {

	/** 成功 */
    public static final int SUCCESS_CODE = 200;

    /** 连接错误 */
    public static final int CONNECT_FAILURE_CODE = 600;

    /** 连接超时 */
    public static final int CONNECT_TIMEOUT_CODE = 601;

    /** 数据响应超时 */
    public static final int RESPONSE_TIMEOUT_CODE = 602;

    /** 未处理的错误 */
    public static final int UNTREATED_CODE = 900;
}
