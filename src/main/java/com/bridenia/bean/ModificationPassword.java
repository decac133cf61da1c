/*
 * Holds new_passwoed, old_password and session_id; PasswordInfo carries this object as its
 * message.
 */
package com.bridenia.bean;

public class ModificationPassword {

	public String new_passwoed;
	public String old_password;
	public String session_id;
}
