/*
 * Gift list response in which status is an int and message is a Gift list.
 */
package com.bridenia.bean;

import java.util.List;

public class Getgiftlist {
	
	public int status;
	
	public List<Gift> message;

}
