/*
 * String-body counterpart of the binary listener. Subclasses implement onSuccess(int, String).
 */
package com.bridenia.net;

/**
 * : 处理http请求返回字符串
 * @Package com.bridenia.net
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {
    public abstract void onSuccess(int statusCode,String content);

    /**
     * 字符串返回消息，抽象出成功后的消息响应
     * @param statusCode
     * @param content
     */
    public void sendSuccessMessage(int statusCode,String content){
        // Uses the same array layout as the binary variant: the Integer status at index 0 and the
        // content at index 1.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode,content}));
    }

}
