/*
 * Runs one HTTP GET off the main thread and reports the result on the UI thread. doInBackground
 * returns the body bytes only for a 200 response. onPostExecute decodes those bytes as UTF-8,
 * reads the status field and calls onSuccess when it equals "1"; otherwise it calls onFailure with
 * the server's message. A null result, from a non-200 status or an IOException, produces a fixed
 * network-failure message instead.
 */
package com.bridenia.http;

import android.os.AsyncTask;

import com.bridenia.bean.GetRegisterCodeErrorInfo;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 文件描述： 用于向服务器请求 验证码
 */
public class HttpGetRequest extends AsyncTask<String, Void, byte[]> {

	public HttpGetRequest(Callback callback) {
		this.callback = callback;
	}
	public interface Callback {
		public void onSuccess(String result);
		public void onFailure(String error);
	}
	private Callback callback;

	@Override
	protected byte[] doInBackground(String... params) {
		HttpClient client = new DefaultHttpClient();
		// Only params[0] is used as the URL: extra arguments are ignored, and calling execute()
		// with none throws ArrayIndexOutOfBoundsException.
		HttpGet request = new HttpGet(params[0]);
		request.addHeader("calltoken", "YOUR_CALL_TOKEN");
		request.addHeader("User-Agent", "bridenia");
		request.addHeader("Content-Type", "application/json");
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				LogUtils.e("tag", "get verify code==>"+response.getStatusLine().getStatusCode());
				return EntityUtils.toByteArray(response.getEntity());
			}else {
				LogUtils.e("tag", "get verify code error==>"+response.getStatusLine().getStatusCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 关闭连接，释放未读完的响应
			client.getConnectionManager().shutdown();
		}
		// Null tells onPostExecute that the request failed, covering both a non-200 status and an
		// IOException.
		return null;
	}

	
	@Override
	protected void onPostExecute(byte[] result) {
		super.onPostExecute(result);
		if (null != result) {
			try {
				String temp=new String(result,"utf-8");

				GetRegisterCodeErrorInfo registInfo = ParseUtils.parseRegistErrorCode(temp);
				if (registInfo.status.equals("1")) {
					// Passes the raw JSON text, not the parsed object, so callers must parse it
					// again.
					callback.onSuccess(temp);
				}else {
					callback.onFailure(registInfo.message);
				}
			} catch (UnsupportedEncodingException e) {
				// If decoding fails here, neither callback method runs.
				e.printStackTrace();
			}
		} else {
			callback.onFailure("网络连接失败");
		}
	}

}
