/*
 * Response wrapper that pairs a status string with one PartmentMessage page.
 */
package com.bridenia.bean;

public class PartmentInfo {
	public String status;
	public PartmentMessage message;

}
