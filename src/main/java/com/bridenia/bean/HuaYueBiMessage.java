/*
 * Paged result that holds HuaYueBiData in an array rather than a List.
 */
package com.bridenia.bean;

public class HuaYueBiMessage {
	public int per_page;
	public int page;
	public HuaYueBiData[] data;
	public int total_count;
}
