/*
 * Top-level response that holds a status string and one AboutMessage payload.
 */
package com.bridenia.bean;

public class AboutInfo {

	/* [{"about":"关于我们","phone":"服务电话","mobile":"服务手机","description":"关于我们描述"}] */

	public String status;

	public AboutMessage message;

}
