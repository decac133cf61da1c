/*
 * Holds top_images as a string array, plus one environment string.
 */
package com.bridenia.bean;

public class StayTopMessage {

	public String[] top_images;
	public String environment;
}
