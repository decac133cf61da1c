/*
 * Response shape with only a status string and no message field.
 */
package com.bridenia.bean;

public class StatusInfo {
	public String status;
}
