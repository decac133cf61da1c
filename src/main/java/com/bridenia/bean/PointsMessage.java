/*
 * Page of PointData, with per_page, page and total_count held as ints.
 */
package com.bridenia.bean;

import java.util.List;

public class PointsMessage {
	public int per_page;
	public int page;
	public List<PointData> data;
	public int total_count;
}
