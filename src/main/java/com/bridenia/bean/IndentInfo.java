/*
 * Response wrapper that pairs a status string with one IndentMessage page.
 */
package com.bridenia.bean;

public class IndentInfo {
	public String status;
	public IndentMessage message;

}
