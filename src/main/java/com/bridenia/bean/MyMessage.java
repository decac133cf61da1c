/*
 * Page of MyMessageData, with per_page, page and total_count held as ints.
 */
package com.bridenia.bean;

import java.util.List;

public class MyMessage {
	public int per_page;
	public int page;
	public List<MyMessageData> data;
	public int total_count;
	
}
