/*
 * Response wrapper that pairs a status string with one RewardMessage.
 */
package com.bridenia.bean;

public class RewardInfo {
	public String status;
	public RewardMessage message;
}
