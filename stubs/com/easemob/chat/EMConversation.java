// Stand-in of the easemob chat SDK's EMConversation for this app, not the real library.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户和一个对方用户之间的会话，消息存在内存中
 */
public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private List<EMMessage> messages = new ArrayList<EMMessage>();

	/**
	 * 本替身只有单聊
	 */
	public EMConversationType getType() {
		return EMConversationType.Chat;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage msg : messages) {
			if (msg.unread)
				count++;
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage msg : messages) {
			msg.unread = false;
		}
	}

	synchronized void addMessage(EMMessage msg) {
		messages.add(msg);
	}
}
