/*
 * Page of YueGongData1, with per_page, page and total_count held as ints.
 */
package com.bridenia.bean;

import java.util.List;

public class YueGongListMessage {
	public int per_page;
	public int page;
	public List<YueGongData1> data;
	public int total_count;
}
