/*
 * Combines one company record and one recruiment record in a single payload.
 */
package com.bridenia.bean;

public class ZhaoGongMessage {
	public ZhaoGongCommany company;
	public ZhaoGongRecruiment recruiment;

}
