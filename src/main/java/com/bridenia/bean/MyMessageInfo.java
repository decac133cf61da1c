/*
 * Response wrapper that pairs a status string with one MyMessage page.
 */
package com.bridenia.bean;

public class MyMessageInfo {
	public String status;
	public MyMessage message;
}
