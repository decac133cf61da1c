package com.bridenia.bean;

public class NameInfo {
	public String status;
	/**
	 * The qualified name points at ModificationName in this same package.
	 */
	public com.bridenia.bean.ModificationName message;
}
