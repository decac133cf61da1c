/*
 * Carrier for one form POST: HttpPostRequest reads the URL and encodes the name-value list as the
 * request body.
 */
package com.bridenia.bean;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POST 请求的地址和表单参数
 */
public class ReqParams {
	private String url;
	private List<NameValuePair> params;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}
}
