// Stand-in of the easemob chat SDK's EMGroupManager for this app, not the real library.
package com.easemob.chat;

/**
 * 群组管理
 */
public class EMGroupManager {

	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * 加载当前用户的群组。本替身不提供群聊，没有群组要加载
	 */
	public void loadAllGroups() {
	}
}
