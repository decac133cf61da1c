/*
 * Response wrapper that pairs a status string with one HuaYueBiMessage page.
 */
package com.bridenia.bean;

public class HuaYueBiInfo {
	public String status;
	public HuaYueBiMessage message;
}
