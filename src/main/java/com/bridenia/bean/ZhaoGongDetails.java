/*
 * Response wrapper that pairs a status string with one ZhaoGongMessage.
 */
package com.bridenia.bean;

public class ZhaoGongDetails {
	public String status;
	public ZhaoGongMessage message;
}
