/*
 * Pairs a string key with a File. The constructor sets both, and the getters and setters read or
 * replace each one afterwards.
 */
package com.bridenia.bean;

import java.io.File;

public class PicValuePair {
	private String key;
	private File picFile;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public File getPicFile() {
		return picFile;
	}

	public void setPicFile(File picFile) {
		this.picFile = picFile;
	}

	public PicValuePair(String key, File picFile) {
		super();
		this.key = key;
		this.picFile = picFile;
	}

}
