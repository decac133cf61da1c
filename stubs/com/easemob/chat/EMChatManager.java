// Stand-in of the easemob chat SDK's EMChatManager for this app, not the real library:
// an in-process chat service whose state (users' conversations) is kept in memory for the whole JVM.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/**
 * 聊天管理：登录、登出、会话、发消息、事件监听
 */
public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	/** 每个用户的会话：用户名 -> (对方用户名 -> 会话) */
	private static Map<String, Hashtable<String, EMConversation>> allConversations = new HashMap<String, Hashtable<String, EMConversation>>();
	/** 用户昵称 */
	private static Map<String, String> nicks = new HashMap<String, String>();
	/** 监听者和它关心的事件 */
	private static Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	/** 当前登录的用户，未登录为 null */
	private static String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * 登录：用户名和密码都不为空才成功
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(1, "用户名或密码为空");
			return;
		}
		synchronized (EMChatManager.class) {
			currentUser = username;
		}
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		synchronized (EMChatManager.class) {
			currentUser = null;
		}
		if (callback != null)
			callback.onSuccess();
	}

	/**
	 * 加载当前用户的会话（会话都在内存中，没有时建一个空表）
	 */
	public void loadAllConversations() {
		synchronized (EMChatManager.class) {
			if (currentUser != null)
				conversationsOf(currentUser);
		}
	}

	public boolean updateCurrentUserNick(String nick) {
		synchronized (EMChatManager.class) {
			if (currentUser == null)
				return false;
			nicks.put(currentUser, nick);
			return true;
		}
	}

	/**
	 * 当前用户的所有会话
	 */
	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (EMChatManager.class) {
			if (currentUser == null)
				return new Hashtable<String, EMConversation>();
			return new Hashtable<String, EMConversation>(conversationsOf(currentUser));
		}
	}

	/**
	 * 当前用户和 username 的会话，没有则新建
	 */
	public EMConversation getConversation(String username) {
		synchronized (EMChatManager.class) {
			if (currentUser == null)
				return new EMConversation();
			return conversationOf(currentUser, username);
		}
	}

	/**
	 * 当前用户所有会话的未读消息数
	 */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * 发送消息：存入发送者的会话，并作为未读消息存入接收者的会话，再通知新消息
	 */
	public void sendMessage(EMMessage msg, EMCallBack callback) {
		EMMessage received = new EMMessage();
		synchronized (EMChatManager.class) {
			if (currentUser == null) {
				callback.onError(2, "未登录聊天服务器");
				return;
			}
			msg.from = currentUser;
			msg.msgTime = System.currentTimeMillis();
			msg.direct = EMMessage.Direct.SEND;
			msg.unread = false;
			conversationOf(msg.from, msg.to).addMessage(msg);

			received.from = msg.from;
			received.to = msg.to;
			received.text = msg.text;
			received.msgTime = msg.msgTime;
			received.direct = EMMessage.Direct.RECEIVE;
			received.unread = true;
			conversationOf(msg.to, msg.from).addMessage(received);
		}
		callback.onSuccess();
		notifyNewMessage(received);
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (EMChatManager.class) {
			listeners.put(listener, Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (EMChatManager.class) {
			listeners.remove(listener);
		}
	}

	/**
	 * 通知关心新消息事件的监听者
	 */
	private void notifyNewMessage(EMMessage msg) {
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, msg);
		List<EMEventListener> targets = new ArrayList<EMEventListener>();
		synchronized (EMChatManager.class) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
				if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage))
					targets.add(entry.getKey());
			}
		}
		for (EMEventListener listener : targets) {
			listener.onEvent(event);
		}
	}

	private static Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> map = allConversations.get(user);
		if (map == null) {
			map = new Hashtable<String, EMConversation>();
			allConversations.put(user, map);
		}
		return map;
	}

	private static EMConversation conversationOf(String user, String peer) {
		Hashtable<String, EMConversation> map = conversationsOf(user);
		EMConversation conversation = map.get(peer);
		if (conversation == null) {
			conversation = new EMConversation();
			map.put(peer, conversation);
		}
		return conversation;
	}
}
