/*
 * Callback base with no-op start, success and finish hooks. Only onFailure is mandatory.
 */
package com.bridenia.net;

import java.util.List;

/**
 * 文件描述： Http抽象监听器
 */
public abstract class AbHttpListener {
	public void onStart(){}

    public void onSuccess(String content){}

    public void onSuccess(List<?> list){}
    
    public abstract void onFailure(String content);

    public void onFinish(){}
}
