package com.bridenia.bean;

/**
 * Like AbAppProcessInfo, but uid is a String here and no ordering is defined.
 */
public class AbProcessInfo {

	/** 进程名称 */
	public String processName;

	/** 进程的id */
	public int pid;

	/** 内存 */
	public long memory;

	/** cpu */
	public String cpu;

	/** 进程状态 */
	public String status;

	/** 进程用户 */
	public String uid;

	/** 线程数量 */
	public String threadsCount;

	/**
	 * 默认构造函数
	 *
	 */
	public AbProcessInfo() {
	}

	/**
	 * 构造函数
	 *
	 */
	public AbProcessInfo(String processName, int pid) {
		this.processName = processName;
		this.pid = pid;
	}
}
