/*
 * Downloads the current user's avatar to a fixed local file, then notifies a waiting handler.
 * onPreExecute takes the handler that PictureUtil holds and clears it there, doInBackground
 * fetches the stored avatar path and streams it to disk, and onPostExecute sends what 1 to that
 * handler whatever the outcome. loadBitmap and clear read and delete the same kind of file.
 */
package com.bridenia.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.bridenia.utils.LogUtils;
import com.bridenia.utils.PictureUtil;
import com.bridenia.utils.PrefrenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件描述： 下载用户头像到 HttpConfig.HEAD_PATH，结束后通知 PictureUtil 中的 Handler（what 1）
 */
public class ImageLoad extends AsyncTask<Void, Void, Boolean> {
	private static final String IMAGE_HOST = "http://api.app.example";
	private Context context;
	private Handler handler;

	public ImageLoad(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 取出等待的 Handler 并清空，只通知一次
		handler = PictureUtil.getHandler();
		// Because the handler is taken on the main thread before the work starts, a handler set
		// later waits for the next task.
		PictureUtil.setHandler(null);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String path = PrefrenceUtil.getString(PrefrenceUtil.HEAD_IMG, "");
		// With no stored path no request is made, and onPostExecute still notifies the handler.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(HttpConfig.HEAD_PATH);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(IMAGE_HOST + path).openConnection();
			// 10 s to connect and 30 s per read; a timeout throws IOException and the method
			// returns false.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.e("tag", "head image error==>" + conn.getResponseCode());
				conn.disconnect();
				return false;
			}
			// Parent directories are created first, since FileOutputStream fails when they are
			// missing.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// 无论是否下载成功都通知
		if (handler != null) {
			// Sent after either result, so the receiver must check the file itself to tell success
			// from failure.
			handler.sendEmptyMessage(1);
			handler = null;
		}
	}

	/**
	 * 读取本地头像，文件不存在返回 null
	 */
	public static Bitmap loadBitmap(String path, Context context) {
		// A missing file returns null; an existing file that cannot be decoded also yields null
		// from decodeFile.
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 删除缓存的头像
	 */
	public void clear() {
		File file = new File(HttpConfig.HEAD_PATH);
		if (file.exists()) {
			file.delete();
		}
	}
}
