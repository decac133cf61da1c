/*
 * Base listener for byte-array response bodies. Subclasses implement onSuccess(int, byte[]).
 */
package com.bridenia.net;

/**
 * : 处理http请求返回二进制流的抽象响应处理  --------  response 返回视频 、 图片 、 文件 。
 * @Package com.bridenia.net
 */
public abstract class AbBinaryHttpResponseListener extends AbHttpResponseListener {

    /**
     * 处理返回的信息
     * @param statusCode
     * @param binaryData 响应体
     */
    public abstract void onSuccess(int statusCode,byte[] binaryData);

    //输出内容返回给handle 处理
    public void sendSuccessMessage(int statusCode,byte[] binaryData){
        // Element 0 is the autoboxed Integer status and element 1 is the byte[] body; whatever
        // handles SUCCESS_MESSAGE must unpack them in that order.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{statusCode,binaryData}));
    }
}
