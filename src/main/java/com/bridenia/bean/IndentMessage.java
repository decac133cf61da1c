/*
 * Page of IndentData in a List, with per_page, page and total_count counters.
 */
package com.bridenia.bean;

import java.util.List;

public class IndentMessage {
	public int per_page;
	public int page;
	public List<IndentData> data;
	public int total_count;
}
