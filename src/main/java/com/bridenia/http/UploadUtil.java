/*
 * Builds a multipart/form-data POST by hand. A random boundary is chosen, each text field and each
 * file is written as a part that starts with that boundary, a closing boundary ends the body, and
 * the response is read in full and returned as UTF-8 text. Network and HTTP errors reach the
 * caller as IOException.
 */
package com.bridenia.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件描述： 以 multipart/form-data 方式上传文本参数和文件（http、https 均可）
 */
public class UploadUtil {
	private static final String PREFIX = "--";
	private static final String LINEND = "\r\n";
	private static final String CHARSET = "UTF-8";

	/**
	 * 上传
	 * 
	 * @param url
	 *            上传地址
	 * @param params
	 *            文本参数
	 * @param files
	 *            文件参数
	 * @return 服务器返回的内容
	 */
	public static String post(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// A random UUID boundary makes a clash with field or file content very unlikely; the same
		// value must appear in the Content-Type header and before every part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("User-Agent", "bridenia");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		// getOutputStream opens the connection, so every request property must be set before this
		// line.
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// 文本参数
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				StringBuilder sb = new StringBuilder();
				// Each part opens with "--", the boundary and CRLF; for a field a with value 1,
				// the part is that line, a Content-Disposition with name "a", a text/plain type
				// line, an empty line, then 1 and CRLF.
				sb.append(PREFIX).append(boundary).append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINEND);
				sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINEND);
				// The empty line separates a part's headers from its value, as multipart requires.
				sb.append(LINEND);
				sb.append(entry.getValue());
				sb.append(LINEND);
				out.write(sb.toString().getBytes(CHARSET));
			}
		}
		// 文件
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(boundary).append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(file.getName()).append("\"").append(LINEND);
				// Every file is sent as generic binary, whatever its real type.
				sb.append("Content-Type: application/octet-stream").append(LINEND);
				sb.append(LINEND);
				out.write(sb.toString().getBytes(CHARSET));
				InputStream is = new FileInputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				is.close();
				// CRLF after the file bytes closes the part before the next boundary.
				out.write(LINEND.getBytes(CHARSET));
			}
		}
		// 结束标志
		out.write((PREFIX + boundary + PREFIX + LINEND).getBytes(CHARSET));
		// Flushing and closing finish the body; the response is read only after the whole request
		// is written.
		out.flush();
		out.close();

		// 响应码出错时 getInputStream 抛出 IOException
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// The body is decoded only after it is fully buffered, so a multi-byte character split
		// across two reads stays intact.
		return new String(bos.toByteArray(), CHARSET);
	}
}
