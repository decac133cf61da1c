/*
 * Delivers unread-message and friend-request counts to a single static TipsListener on the main
 * thread. The static send methods post a message whose arg1 is the count, and handleMessage routes
 * it by what to the matching callback. Only one listener is held, so setting a new one replaces
 * the old.
 */
package com.bridenia.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把 ReminService 统计的未读消息数和好友申请数在主线程交给当前界面的 TipsListener
 */
public class UHandler extends Handler {
	private static final int MESSAGE_COUNT = 1;
	private static final int APPLY_COUNT = 2;

	/**
	 * Static and shared; while it is null, counts that arrive are dropped, not queued.
	 */
	private static TipsListener tipsListener;

	public interface TipsListener {
		public void onMessageCount(int messageCount);

		public void onApplyCount(int friend_apply_count);
	}

	private UHandler() {
		// Bound to the main looper, so callbacks run on the UI thread whatever thread calls the
		// send methods.
		super(Looper.getMainLooper());
	}

	public static void setTipsListener(TipsListener listener) {
		tipsListener = listener;
	}

	/** 未读消息数 */
	public static void sendMessageCount(int count) {
		new UHandler().obtainMessage(MESSAGE_COUNT, count, 0).sendToTarget();
	}

	/** 等待确认的好友申请数 */
	public static void sendApplyCount(int count) {
		new UHandler().obtainMessage(APPLY_COUNT, count, 0).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// The listener is checked at delivery time, so one set after a send but before delivery
		// still receives the count.
		if (tipsListener == null) {
			return;
		}
		switch (msg.what) {
		case MESSAGE_COUNT:
			tipsListener.onMessageCount(msg.arg1);
			break;
		case APPLY_COUNT:
			tipsListener.onApplyCount(msg.arg1);
			break;
		}
	}
}
