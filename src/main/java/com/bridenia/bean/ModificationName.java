/*
 * Holds session_id and display_name; NameInfo carries this object as its message.
 */
package com.bridenia.bean;

public class ModificationName {
	public String session_id;
	public String display_name;
}
