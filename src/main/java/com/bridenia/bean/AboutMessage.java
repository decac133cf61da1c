/*
 * Payload with about, phone, mobile and description values, all held as strings.
 */
package com.bridenia.bean;

public class AboutMessage {
	public String about;
	public String phone;
	public String mobile;
	public String description;
}
