/*
 * Login response made of a LoginMessage payload and a status string.
 */
package com.bridenia.bean;

public class LoginInfo {
	public LoginMessage message;
	public String status;
}
