/*
 * Response wrapper whose message is a ModificationPassword holding the old and new password
 * values.
 */
package com.bridenia.bean;

public class PasswordInfo {
	public String status;
	public ModificationPassword message;
}
