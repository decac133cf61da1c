/*
 * Main-thread handler that turns messages posted from a worker into request callbacks. The send
 * methods wrap their arguments in an Object array under a what code, and handleMessage unpacks
 * them and calls onStart, onSuccess, onFailure or onFinish; success is dispatched by checking the
 * subclass type.
 */
package com.bridenia.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * : Http响应监听器，在主线程回调 onStart、onSuccess、onFailure、onFinish
 * @Package com.bridenia.net
 */
public abstract class AbHttpResponseListener extends Handler {
	/** 成功 */
	protected static final int SUCCESS_MESSAGE = 0;
	/** 失败 */
	protected static final int FAILURE_MESSAGE = 1;
	/** 开始 */
	protected static final int START_MESSAGE = 2;
	/** 完成 */
	protected static final int FINISH_MESSAGE = 3;

	public AbHttpResponseListener() {
		// Bound to the main looper, so the listener can be created on any thread and its callbacks
		// still run on the UI thread.
		super(Looper.getMainLooper());
	}

	/** 请求开始 */
	public void onStart() {
	}

	/** 请求结束（成功或失败之后都会调用） */
	public void onFinish() {
	}

	/**
	 * 请求失败
	 * @param statusCode 状态码，见 AbHttpStatus
	 * @param content 失败说明
	 * @param error 异常
	 */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	public void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE));
	}

	public void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE));
	}

	public void sendFailureMessage(int statusCode, String content, Throwable error) {
		// Arguments are packed in the order status, content, error; handleMessage reads them back
		// by index with casts, so the order must match.
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{statusCode, content, error}));
	}

	@Override
	public void handleMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			response = (Object[]) msg.obj;
			// Only the string and binary subclasses receive success, and element 1 must be a
			// String or a byte array to match; other subclasses get no success callback.
			if (this instanceof AbStringHttpResponseListener) {
				((AbStringHttpResponseListener) this).onSuccess((Integer) response[0], (String) response[1]);
			} else if (this instanceof AbBinaryHttpResponseListener) {
				((AbBinaryHttpResponseListener) this).onSuccess((Integer) response[0], (byte[]) response[1]);
			}
			break;
		case FAILURE_MESSAGE:
			response = (Object[]) msg.obj;
			onFailure((Integer) response[0], (String) response[1], (Throwable) response[2]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		}
	}
}
