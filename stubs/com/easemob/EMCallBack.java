// Stand-in of the easemob chat SDK's EMCallBack for this app, not the real library.
package com.easemob;

/**
 * 聊天服务操作的回调
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
