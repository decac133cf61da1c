// Stand-in of the easemob chat SDK's EMEventListener for this app, not the real library.
package com.easemob;

/**
 * 聊天事件监听（通过 EMChatManager.registerEventListener 注册）
 */
public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
