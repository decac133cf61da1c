/*
 * AsyncTask that sends one form-encoded POST in the background and reports on the main thread.
 * doInBackground returns the body bytes only for status 200 and null otherwise; onPostExecute
 * decodes them as UTF-8, checks the status field and calls onSuccess with the raw text or
 * onFailure with the parsed message. Each instance runs once, with the first ReqParams passed to
 * execute.
 */
package com.bridenia.http;

import android.os.AsyncTask;

import com.bridenia.bean.ReqParams;
import com.bridenia.bean.StatusInfo;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 文件描述： 以表单方式向服务器提交 POST 请求
 */
public class HttpPostRequest extends AsyncTask<ReqParams, Void, byte[]> {

	public HttpPostRequest(Callback callback) {
		this.callback = callback;
	}
	public interface Callback {
		public void onSuccess(String result);
		public void onFailure(String error);
	}
	private Callback callback;

	@Override
	protected byte[] doInBackground(ReqParams... params) {
		HttpClient client = new DefaultHttpClient();
		// Only params[0] is used; any further ReqParams are ignored.
		HttpPost request = new HttpPost(params[0].getUrl());
		request.addHeader("calltoken", "YOUR_CALL_TOKEN");
		request.addHeader("User-Agent", "bridenia");
		try {
			// 表单参数按 UTF-8 编码，Content-Type 由表单实体给出
			request.setEntity(new UrlEncodedFormEntity(params[0].getParams(), "utf-8"));
			HttpResponse response = client.execute(request);
			// Any other status, such as 500, falls through to return null, which onPostExecute
			// reports as a connection failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toByteArray(response.getEntity());
			}else {
				LogUtils.e("tag", "post error==>"+response.getStatusLine().getStatusCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 关闭连接，释放未读完的响应
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		super.onPostExecute(result);
		if (null != result) {
			try {
				String temp=new String(result,"utf-8");

				StatusInfo info = ParseUtils.parseStatus(temp);
				// Status must be exactly the string "1"; "0", "2" or a missing field all go to
				// onFailure.
				if ("1".equals(info.status)) {
					callback.onSuccess(temp);
				}else {
					// 失败时 message 为文字
					callback.onFailure(ParseUtils.parseRegistErrorCode(temp).message);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// A null result covers both network errors and non-200 replies, so both show the same
			// text.
			callback.onFailure("网络连接失败");
		}
	}

}
