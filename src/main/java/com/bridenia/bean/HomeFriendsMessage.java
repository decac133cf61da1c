/*
 * Page of HomeFriendsData, with per_page, page and total_count held as ints.
 */
package com.bridenia.bean;

import java.util.List;

public class HomeFriendsMessage {
	public int per_page;
	public int page;
	public List<HomeFriendsData> data;
	public int total_count;
	
}
