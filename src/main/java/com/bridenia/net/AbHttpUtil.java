package com.bridenia.net;

import android.content.Context;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 文件描述： Http请求工具，在后台线程提交表单，结果通过 AbHttpResponseListener 回到主线程
 */
public class AbHttpUtil {
	private static AbHttpUtil mAbHttpUtil;
	/** 超时时间 */
	private static final int TIMEOUT = 10 * 1000;

	private ExecutorService executor = Executors.newCachedThreadPool();

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = new AbHttpUtil();
		}
		return mAbHttpUtil;
	}

	/**
	 * POST 表单请求
	 * @param url 地址
	 * @param params 表单参数
	 * @param responseListener 回调
	 */
	public void post(final String url, final AbRequestParams params,
			final AbHttpResponseListener responseListener) {
		responseListener.sendStartMessage();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					doPost(url, params, responseListener);
				} finally {
					responseListener.sendFinishMessage();
				}
			}
		});
	}

	private void doPost(String url, AbRequestParams params,
			AbHttpResponseListener responseListener) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
			HttpPost request = new HttpPost(url);
			if (params != null) {
				request.setEntity(new UrlEncodedFormEntity(params.getParamsList(), "UTF-8"));
			}
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == AbHttpStatus.SUCCESS_CODE) {
				if (responseListener instanceof AbStringHttpResponseListener) {
					String content = EntityUtils.toString(response.getEntity(), "UTF-8");
					((AbStringHttpResponseListener) responseListener).sendSuccessMessage(statusCode, content);
				} else if (responseListener instanceof AbBinaryHttpResponseListener) {
					byte[] data = EntityUtils.toByteArray(response.getEntity());
					((AbBinaryHttpResponseListener) responseListener).sendSuccessMessage(statusCode, data);
				}
			} else {
				String reason = response.getStatusLine().getReasonPhrase();
				responseListener.sendFailureMessage(statusCode, "服务器响应异常",
						new HttpResponseException(statusCode, reason));
			}
			client.getConnectionManager().shutdown();
		} catch (ConnectTimeoutException e) {
			responseListener.sendFailureMessage(AbHttpStatus.CONNECT_TIMEOUT_CODE, "连接超时", e);
		} catch (SocketTimeoutException e) {
			responseListener.sendFailureMessage(AbHttpStatus.RESPONSE_TIMEOUT_CODE, "响应超时", e);
		} catch (ConnectException | UnknownHostException e) {
			responseListener.sendFailureMessage(AbHttpStatus.CONNECT_FAILURE_CODE, "连接失败", e);
		} catch (IOException e) {
			responseListener.sendFailureMessage(AbHttpStatus.UNTREATED_CODE, "网络请求失败", e);
		} catch (Exception e) {
			responseListener.sendFailureMessage(AbHttpStatus.UNTREATED_CODE, "未处理的异常", e);
		}
	}
}
