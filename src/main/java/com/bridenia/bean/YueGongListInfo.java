/*
 * List response in which status is an int, as in Getgiftlist.
 */
package com.bridenia.bean;

public class YueGongListInfo {
	public YueGongListMessage message;
	public int status;
}
