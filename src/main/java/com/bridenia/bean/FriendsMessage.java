/*
 * One page of friends: a long per_page, an int page number and the FriendsData list.
 */
package com.bridenia.bean;

import java.util.List;

public class FriendsMessage {
	public long per_page;
	public int page;
	public List<FriendsData> data;
}
