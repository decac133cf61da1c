/*
 * Response wrapper that pairs a status string with one PointsMessage page.
 */
package com.bridenia.bean;

public class PointsInfo {
	public String status;
	public PointsMessage message;

}
