/*
 * Response wrapper whose message is a ModificationName holding a session id and a display name.
 */
package com.bridenia.bean;

public class NameInfo {
	public String status;
	public ModificationName message;
}
