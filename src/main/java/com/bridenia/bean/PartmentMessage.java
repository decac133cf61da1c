/*
 * Page of PartmentData; here the page size field is named perpage, with no underscore.
 */
package com.bridenia.bean;

import java.util.List;

public class PartmentMessage {
	public int perpage;
	public int page;
	public List<PartmentData> data;
	public int total_count;
	
}
