/*
 * Holds six double values, one for each reward key such as REGISTER or SIGN_IN.
 */
package com.bridenia.bean;

public class RewardMessage {
	public double REGISTER;
	public double INVITE_OTHER_LEVEL3;
	public double INVITE_OTHER_DIRECT;
	public double INVITE_OTHER_LEVEL2;
	public double FILLOUT_PROFILE;
	public double SIGN_IN;
}
