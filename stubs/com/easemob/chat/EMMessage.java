// Stand-in of the easemob chat SDK's EMMessage (text messages only) for this app, not the real library.
package com.easemob.chat;

/**
 * 一条文本消息。发送方和接收方各存一份：发送方的为 SEND，接收方的为 RECEIVE（未读）
 */
public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	String from;
	String to;
	String text;
	long msgTime;
	Direct direct = Direct.SEND;
	boolean unread;

	/**
	 * 创建一条发给 to 的文本消息，发送者在发送时设为当前登录用户
	 */
	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage msg = new EMMessage();
		msg.text = content;
		msg.to = to;
		return msg;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public Direct direct() {
		return direct;
	}
}
